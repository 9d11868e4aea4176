/*
 * Describes one device in a region, with its identity, capabilities, permissions, login fields and
 * nested storage and channel devices, and moves it between Android components through Parcel.
 * writeToParcel and Creator.createFromParcel must read and write the same fields in the same
 * order, because a Parcel holds only an untagged sequence of values. The three lists of objects
 * are written as a count followed by their elements, and channel devices are nested by calling the
 * same two methods again. The is… helpers derive device kind and support flags from the raw
 * fields, and some of them compare versions through SMBCloudSDKCommonUtils. equals and hashCode
 * cover the constructor fields but not isSelected.
 */
package com.jaltatia.smbcloudsdk.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.smbcloudsdk.util.SMBCloudSDKCommonUtils

/**
 * Only deviceId has no default, so a device can be built from an id alone. The list properties are
 * val, so their contents can change but the list objects themselves cannot be replaced.
 */
data class SMBCloudSDKRegionDeviceBean(
    var deviceId: String,
    var parentId: String = "",
    var channelId: Int = -1,   //通道  ，当非NVR的时候 channelId都写成-1
    var deviceType: String = "",
    var projectId: String = "0",  //没有就0
    var regionId: String = "",
    var deviceName: String = "",
    var isOnline: Boolean = false,
    var isSupportMediaEncrypt: Boolean = false,
    var isSupportAuthEncrypt: Boolean = false,
    var isSupportMsgPush: Boolean = false,
    var isSupportFishEye: Boolean = false,
    var cloudStorageVersion: String = "",
    //0 设备的检视者，1设备的管理者
    var managePermission: Int = -1,
    var downloadType: Int = 0,
    var playbackVideoNetwork: Int = 0,
    var previewVideoNetwork: Int = 0,
    var hasPreviewPermission: Boolean = false,
    var hasPlaybackPermission: Boolean = false,
    var hasPTZPermission: Boolean = false,
    var hasVideoExportPermission: Boolean = false,
    var isSupportWakeUp: Boolean = false,
    var wakeupTime: Int = 0,
    var userName: String = "admin",
    var password: String = "DEFAULT_DEVICE_PASSWORD",

    var qrCode: String = "",
    var mac: String = "",
    var ip: String = "",
    var devBrand: String = "",
    var projectName: String = "",
    var firmwareVer: String = "",
    var hardwareVer: String = "",
    var deviceModel: String = "",
    var isSupportLower: Boolean = false,

    val p2pSupportVersions: ArrayList<String> = arrayListOf(),
    val relaySupportVersions: ArrayList<String> = arrayListOf(),
    val streamSupportVersions: ArrayList<String> = arrayListOf(),

    val exStreams: ArrayList<Int> = arrayListOf(),
    val storageList: ArrayList<SMBCloudSDKStorageBean> = arrayListOf(),
    val channelDeviceList: ArrayList<SMBCloudSDKRegionDeviceBean> = arrayListOf()
) : Parcelable {

    // This is declared in the class body, so the data-class copy and componentN functions ignore
    // it. writeToParcel does not write it, equals and hashCode do not compare it, and a device
    // rebuilt from a Parcel always starts with false.
    var isSelected: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SMBCloudSDKRegionDeviceBean> = Creator()
    }

    // Rebuilds devices in exactly the field order that writeToParcel uses. Any field added to one
    // side must be added at the same position on the other, or every later read is shifted.
    class Creator : Parcelable.Creator<SMBCloudSDKRegionDeviceBean> {
        override fun createFromParcel(parcel: Parcel): SMBCloudSDKRegionDeviceBean {
            // The values are read into locals first because the constructor takes them
            // positionally. Each String is asserted non-null with !! at the end, which holds as
            // long as the writer only wrote the non-null String properties.
            var deviceId = parcel.readString()
            var parentId = parcel.readString()
            var channelId = parcel.readInt()
            var deviceType = parcel.readString()
            var projectId = parcel.readString()
            var regionId = parcel.readString()
            var deviceName = parcel.readString()
            // A boolean travels as an Int. Any non-zero value reads as true, matching the 1/0 that
            // writeToParcel writes.
            var isOnline = parcel.readInt() != 0
            var isSupportMediaEncrypt = parcel.readInt() != 0
            var isSupportAuthEncrypt = parcel.readInt() != 0
            var isSupportMsgPush = parcel.readInt() != 0
            var isSupportFishEye = parcel.readInt() != 0
            var cloudStorageVersion = parcel.readString()
            var managePermission = parcel.readInt()
            var downloadType = parcel.readInt()

            var playbackVideoNetwork = parcel.readInt()
            var previewVideoNetwork = parcel.readInt()
            var hasPreviewPermission = parcel.readInt() != 0
            var hasPlaybackPermission = parcel.readInt() != 0
            var hasPTZPermission = parcel.readInt() != 0
            var hasVideoExportPermission = parcel.readInt() != 0
            var isSupportWakeUp = parcel.readInt() != 0
            var wakeupTime = parcel.readInt()
            var userName = parcel.readString()
            var password = parcel.readString()
            var qrCode = parcel.readString()
            var mac = parcel.readString()
            var ip = parcel.readString()
            var devBrand = parcel.readString()
            var projectName = parcel.readString()
            var firmwareVer = parcel.readString()
            var hardwareVer = parcel.readString()
            var deviceModel = parcel.readString()
            var isSupportLower = parcel.readInt() != 0
            // createStringArrayList reads the size prefix that writeStringList wrote and then the
            // strings. An empty list comes back empty rather than null, so the later !! holds for
            // lists written by this class.
            var p2pSupportVersions = parcel.createStringArrayList()
            var relaySupportVersions = parcel.createStringArrayList()
            var streamSupportVersions = parcel.createStringArrayList()
            // Each list uses a count prefix. If the count is 0, the loop does not run and an empty
            // list is passed on. The count is also used as the initial capacity.
            var exStreamsSize = parcel.readInt()
            var exStreams = ArrayList<Int>(exStreamsSize)
            for (i in 0 until exStreamsSize) {
                exStreams.add(parcel.readInt())
            }
            var storageListSize = parcel.readInt()
            var storageList = ArrayList<SMBCloudSDKStorageBean>(storageListSize)
            for (i in 0 until storageListSize) {
                // Storage entries are read by their own Creator, which must consume exactly what
                // SMBCloudSDKStorageBean.writeToParcel produced, so that the channel-list count
                // that follows is read at the right position.
                storageList.add(SMBCloudSDKStorageBean.CREATOR.createFromParcel(parcel))
            }
            var channelDeviceListSize = parcel.readInt()
            var channelDeviceList = ArrayList<SMBCloudSDKRegionDeviceBean>(channelDeviceListSize)
            for (i in 0 until channelDeviceListSize) {
                // Recursion: each channel device is itself a full device with its own storage and
                // channel lists, so nesting of any depth round-trips as long as the writer
                // recursed the same way.
                channelDeviceList.add(SMBCloudSDKRegionDeviceBean.CREATOR.createFromParcel(parcel))
            }
            // The arguments are positional and must follow the constructor's parameter order.
            // Several parameters share a type, such as the Boolean and String runs, so a swap
            // still compiles but puts values into the wrong properties.
            return SMBCloudSDKRegionDeviceBean(
                deviceId!!,
                parentId!!,
                channelId,
                deviceType!!,
                projectId!!,
                regionId!!,
                deviceName!!,
                isOnline,
                isSupportMediaEncrypt,
                isSupportAuthEncrypt,
                isSupportMsgPush,
                isSupportFishEye,
                cloudStorageVersion!!,
                managePermission,
                downloadType,
                playbackVideoNetwork,
                previewVideoNetwork,
                hasPreviewPermission,
                hasPlaybackPermission,
                hasPTZPermission,
                hasVideoExportPermission,
                isSupportWakeUp,
                wakeupTime,
                userName!!,
                password!!,
                qrCode!!,
                mac!!,
                ip!!,
                devBrand!!,
                projectName!!,
                firmwareVer!!,
                hardwareVer!!,
                deviceModel!!,
                isSupportLower,
                p2pSupportVersions!!,
                relaySupportVersions!!,
                streamSupportVersions!!,
                exStreams,
                storageList,
                channelDeviceList
            )
        }

        /**
         * Used by the Parcel mechanism to allocate typed arrays. The slots start null and are
         * filled by createFromParcel.
         */
        override fun newArray(size: Int): Array<SMBCloudSDKRegionDeviceBean?> {
            return arrayOfNulls(size)
        }
    }

    // The order here defines the wire layout that createFromParcel reads back. isSelected is
    // intentionally absent from it.
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(deviceId)
        out.writeString(parentId)
        out.writeInt(channelId)
        out.writeString(deviceType)
        out.writeString(projectId)
        out.writeString(regionId)
        out.writeString(deviceName)
        out.writeInt(if (isOnline) 1 else 0)
        out.writeInt(if (isSupportMediaEncrypt) 1 else 0)
        out.writeInt(if (isSupportAuthEncrypt) 1 else 0)
        out.writeInt(if (isSupportMsgPush) 1 else 0)
        out.writeInt(if (isSupportFishEye) 1 else 0)
        out.writeString(cloudStorageVersion)
        out.writeInt(managePermission)
        out.writeInt(downloadType)

        out.writeInt(playbackVideoNetwork)
        out.writeInt(previewVideoNetwork)
        out.writeInt(if (hasPreviewPermission) 1 else 0)
        out.writeInt(if (hasPlaybackPermission) 1 else 0)
        out.writeInt(if (hasPTZPermission) 1 else 0)
        out.writeInt(if (hasVideoExportPermission) 1 else 0)
        out.writeInt(if (isSupportWakeUp) 1 else 0)
        out.writeInt(wakeupTime)
        out.writeString(userName)
        out.writeString(password)
        out.writeString(qrCode)
        out.writeString(mac)
        out.writeString(ip)
        out.writeString(devBrand)
        out.writeString(projectName)
        out.writeString(firmwareVer)
        out.writeString(hardwareVer)
        out.writeString(deviceModel)
        out.writeInt(if (isSupportLower) 1 else 0)
        // writeStringList writes the list size and then each string, which is the layout
        // createStringArrayList expects.
        out.writeStringList(p2pSupportVersions)
        out.writeStringList(relaySupportVersions)
        out.writeStringList(streamSupportVersions)
        // Example: exStreams [1, 3] is written as 2, 1, 3, and the reader takes the 2 as the loop
        // bound.
        out.writeInt(exStreams.size)
        exStreams.forEach {
            out.writeInt(it)
        }
        out.writeInt(storageList.size)
        storageList.forEach {
            // The same flag is passed to nested storage entries so they honour the same write
            // options.
            it.writeToParcel(out, flag)
        }
        out.writeInt(channelDeviceList.size)
        channelDeviceList.forEach {
            // Children are written after the parent's own fields and storage. The reader's
            // recursion follows this depth-first order.
            it.writeToParcel(out, flag)
        }
    }

    // 0 declares that no file descriptors are carried in the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Both conditions must hold. With the default downloadType of 0 the result is false even when
    // isSupportMsgPush is true.
    fun isSupportDownloadProtocol(): Boolean {
        return isSupportMsgPush && downloadType != 0
    }

    // Delegates to SMBCloudSDKCommonUtils.compareToVersion and treats any result of 0 or more
    // against "1.0" as support.
    fun isSupportCloudStorage(): Boolean {
        return SMBCloudSDKCommonUtils.compareToVersion(this.cloudStorageVersion, "1.0") >= 0
    }

    // Example: with the default managePermission of -1, both this method and
    // isHasManagerPermission return false. Only 0 and 1 map to a role.
    fun isHasCheckPermission(): Boolean {
        return managePermission == 0
    }

    fun isHasManagerPermission(): Boolean {
        return managePermission == 1
    }

    fun isNVR(): Boolean {
        // An exact, case-sensitive string match on deviceType, so any other spelling is not
        // treated as a recorder.
        return this.deviceType == "NETWORKVIDEORECORDER"
    }

    // A camera counts as direct only when parentId is exactly "0". With the default parentId of
    // "", both this method and isChannelIPC return false.
    fun isDirectedIPC(): Boolean {
        return this.deviceType == "SURVEILLANCECAMERA" && this.parentId == "0"
    }

    // The parentId must be non-empty and not "0". Example: a camera with parentId "17" is a
    // channel device, one with "0" is direct, and one with "" is neither.
    fun isChannelIPC(): Boolean {
        //非nvr 且父节点设备id不为0
        return (deviceType == "SURVEILLANCECAMERA" && parentId != "0" && parentId.isNotEmpty())
    }

    fun isTPDevice(): Boolean {
        // The comparison against devBrand is exact and case-sensitive.
        return this.devBrand == "TPLINK"
    }

    // A linear search through exStreams. An empty list gives false for any value.
    fun isSupportExStream(exStream: Int): Boolean {
        return exStreams.any { it == exStream }
    }

    // All three version lists must compare at 0 or more against "2.0". The && short-circuits, so
    // the relay and stream lists are not checked once the p2p comparison fails.
    fun isSupportMultitrans(): Boolean {
        return SMBCloudSDKCommonUtils.compareToVersions(p2pSupportVersions, "2.0") >= 0
                && SMBCloudSDKCommonUtils.compareToVersions(relaySupportVersions, "2.0") >= 0
                && SMBCloudSDKCommonUtils.compareToVersions(streamSupportVersions, "2.0") >= 0
    }

    // Lists every constructor field plus isSelected. Nested storage and channel entries are
    // printed through their own toString, so a deep channel tree produces a long string.
    override fun toString(): String {
        return "SMBCloudSDKRegionDeviceBean(deviceId='$deviceId', parentId='$parentId', channelId=$channelId, deviceType='$deviceType', projectId='$projectId', regionId='$regionId', deviceName='$deviceName', isOnline=$isOnline, isSupportMediaEncrypt=$isSupportMediaEncrypt, isSupportAuthEncrypt=$isSupportAuthEncrypt, isSupportMsgPush=$isSupportMsgPush, isSupportFishEye=$isSupportFishEye, cloudStorageVersion='$cloudStorageVersion', managePermission=$managePermission, downloadType=$downloadType, playbackVideoNetwork=$playbackVideoNetwork, previewVideoNetwork=$previewVideoNetwork, hasPreviewPermission=$hasPreviewPermission, hasPlaybackPermission=$hasPlaybackPermission, hasPTZPermission=$hasPTZPermission, hasVideoExportPermission=$hasVideoExportPermission, p2pSupportVersions=$p2pSupportVersions, relaySupportVersions=$relaySupportVersions, streamSupportVersions=$streamSupportVersions, exStreams=$exStreams, storageList=$storageList, channelDeviceList=$channelDeviceList, isSelected=$isSelected, qrCode='$qrCode', ip='$ip', mac='$mac', devBrand='$devBrand', projectName='$projectName', firmwareVer='$firmwareVer', hardwareVer='$hardwareVer', deviceModel='$deviceModel', userName='$userName', password='$password', isSupportLower=$isSupportLower, isSupportWakeUp=$isSupportWakeUp, wakeupTime=$wakeupTime)"
    }

    // Compares field by field in declaration order and returns at the first difference. isSelected
    // is left out, so two beads that differ only in selection are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is check also rejects null, since null is not an instance of any type.
        if (other !is SMBCloudSDKRegionDeviceBean) return false
        if (deviceId != other.deviceId) return false
        if (parentId != other.parentId) return false
        if (channelId != other.channelId) return false
        if (deviceType != other.deviceType) return false
        if (projectId != other.projectId) return false
        if (regionId != other.regionId) return false
        if (deviceName != other.deviceName) return false
        if (isOnline != other.isOnline) return false
        if (isSupportMediaEncrypt != other.isSupportMediaEncrypt) return false
        if (isSupportAuthEncrypt != other.isSupportAuthEncrypt) return false
        if (isSupportMsgPush != other.isSupportMsgPush) return false
        if (isSupportFishEye != other.isSupportFishEye) return false
        if (cloudStorageVersion != other.cloudStorageVersion) return false
        if (managePermission != other.managePermission) return false
        if (downloadType != other.downloadType) return false
        if (playbackVideoNetwork != other.playbackVideoNetwork) return false
        if (previewVideoNetwork != other.previewVideoNetwork) return false
        if (hasPreviewPermission != other.hasPreviewPermission) return false
        if (hasPlaybackPermission != other.hasPlaybackPermission) return false
        if (hasPTZPermission != other.hasPTZPermission) return false
        if (hasVideoExportPermission != other.hasVideoExportPermission) return false
        if (isSupportWakeUp != other.isSupportWakeUp) return false
        if (wakeupTime != other.wakeupTime) return false
        if (userName != other.userName) return false
        if (password != other.password) return false
        if (qrCode != other.qrCode) return false
        if (mac != other.mac) return false
        if (ip != other.ip) return false
        if (devBrand != other.devBrand) return false
        if (projectName != other.projectName) return false
        if (firmwareVer != other.firmwareVer) return false
        if (hardwareVer != other.hardwareVer) return false
        if (deviceModel != other.deviceModel) return false
        if (isSupportLower != other.isSupportLower) return false
        // List equality is element-wise and in order. For storageList and channelDeviceList it
        // relies on the element classes' equals, and for channel devices that recurses into this
        // method.
        if (p2pSupportVersions != other.p2pSupportVersions) return false
        if (relaySupportVersions != other.relaySupportVersions) return false
        if (streamSupportVersions != other.streamSupportVersions) return false
        if (exStreams != other.exStreams) return false
        if (storageList != other.storageList) return false
        if (channelDeviceList != other.channelDeviceList) return false
        return true
    }

    // Uses the usual 31-multiplier chain over the same fields that equals compares, which keeps
    // equal objects' hashes equal. The Int arithmetic wraps silently on overflow.
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + parentId.hashCode()
        // Int fields are added directly. Example: when channelId is -1, the step is result*31 - 1.
        result = 31 * result + channelId
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + projectId.hashCode()
        result = 31 * result + regionId.hashCode()
        result = 31 * result + deviceName.hashCode()
        // Boolean.hashCode on the JVM yields 1231 for true and 1237 for false, so each flag
        // changes the hash.
        result = 31 * result + isOnline.hashCode()
        result = 31 * result + isSupportMediaEncrypt.hashCode()
        result = 31 * result + isSupportAuthEncrypt.hashCode()
        result = 31 * result + isSupportMsgPush.hashCode()
        result = 31 * result + isSupportFishEye.hashCode()
        result = 31 * result + cloudStorageVersion.hashCode()
        result = 31 * result + managePermission
        result = 31 * result + downloadType
        result = 31 * result + playbackVideoNetwork
        result = 31 * result + previewVideoNetwork
        result = 31 * result + hasPreviewPermission.hashCode()
        result = 31 * result + hasPlaybackPermission.hashCode()
        result = 31 * result + hasPTZPermission.hashCode()
        result = 31 * result + hasVideoExportPermission.hashCode()
        result = 31 * result + isSupportWakeUp.hashCode()
        result = 31 * result + wakeupTime
        result = 31 * result + userName.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + qrCode.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + ip.hashCode()
        result = 31 * result + devBrand.hashCode()
        result = 31 * result + projectName.hashCode()
        result = 31 * result + firmwareVer.hashCode()
        result = 31 * result + hardwareVer.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + isSupportLower.hashCode()
        // A list hash is built from its elements in order, so channelDeviceList recurses into each
        // child's hashCode and the cost grows with the size of the tree.
        result = 31 * result + p2pSupportVersions.hashCode()
        result = 31 * result + relaySupportVersions.hashCode()
        result = 31 * result + streamSupportVersions.hashCode()
        result = 31 * result + exStreams.hashCode()
        result = 31 * result + storageList.hashCode()
        result = 31 * result + channelDeviceList.hashCode()
        return result
    }
}
