/*
 * Describes a device with its address, type and activation details, and can be passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must handle all
 * thirteen fields in the same order and with the same types. CREATOR routes unparcelling through
 * that constructor. compareTo sorts devices by subtype, then by the last IPv4 octet.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable

class DeviceBeanFromOnvif (
    val mac: String,
    val id: Long,
    var port: Int,
    val subType: Int,
    val alias: String,
    val ip: String,
    val type: Int,
    var isAdded: Boolean = false,
	val qrCode: String,
	var activateType: Int,
	val featureType: Int,
	val username: String,
	val model: String
) : Parcelable, Comparable<DeviceBeanFromOnvif> {

	/**
	 * Reads the fields in exactly writeToParcel's order. A null string becomes empty, and isAdded
	 * is rebuilt from a byte where any nonzero value means true.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString().orEmpty(),
		parcel.readLong(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString().orEmpty(),
		parcel.readString().orEmpty(),
		parcel.readInt(),
		parcel.readByte() != 0.toByte(),
		parcel.readString().orEmpty(),
		parcel.readInt(),
		parcel.readInt(),
		parcel.readString().orEmpty(),
		parcel.readString().orEmpty()) {
	}

	/**
	 * Type 0 counts as IPC and 1 as NVR; any other type matches neither check.
	 */
	fun isIPC(): Boolean {
		return type == 0
	}

	fun isNVR(): Boolean {
		return type == 1
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(mac)
		parcel.writeLong(id)
		parcel.writeInt(port)
		parcel.writeInt(subType)
		parcel.writeString(alias)
		parcel.writeString(ip)
		parcel.writeInt(type)
		parcel.writeByte(if (isAdded) 1 else 0)
		parcel.writeString(qrCode)
		parcel.writeInt(activateType)
		parcel.writeInt(featureType)
		parcel.writeString(username)
		parcel.writeString(model)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun compareTo(deviceOther: DeviceBeanFromOnvif): Int {
		if (subType != deviceOther.subType) {
			// Sorts by descending subType. For example, this=1 and other=3 returns 2, so the
			// higher subType sorts first.
			return deviceOther.subType - subType
		}
		return try {
			ip.split(".")[3].toInt().compareTo(deviceOther.ip.split(".")[3].toInt())
		} catch (e: Exception) {
			-1
		}
	}

	companion object CREATOR : Parcelable.Creator<DeviceBeanFromOnvif> {
		override fun createFromParcel(parcel: Parcel): DeviceBeanFromOnvif {
			return DeviceBeanFromOnvif(parcel)
		}

		override fun newArray(size: Int): Array<DeviceBeanFromOnvif?> {
			return arrayOfNulls(size)
		}
	}


}
