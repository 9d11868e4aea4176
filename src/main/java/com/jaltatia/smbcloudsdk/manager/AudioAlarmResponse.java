/*
 * Gson-mapped response with an error code from error_code and a user-defined audio alarm object
 * from usr_def_audio_alarm; both fields are final and set only by the constructor.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

final class AudioAlarmResponse {

    @SerializedName("error_code")
    private final int errorCode;

    @SerializedName("usr_def_audio_alarm")
    private final UserDefinedAudio usrDefAudioAlarm;

    public final int getErrorCode() {
        return errorCode;
    }

    public final UserDefinedAudio getUsrDefAudioAlarm() {
        return usrDefAudioAlarm;
    }

    public AudioAlarmResponse(int errorCode, UserDefinedAudio usrDefAudioAlarm) {
        this.errorCode = errorCode;
        this.usrDefAudioAlarm = usrDefAudioAlarm;
    }
}
