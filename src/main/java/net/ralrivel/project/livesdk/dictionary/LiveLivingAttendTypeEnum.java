/*
 * Enumerates three ways of taking part in a live session, going on mic in the live stream, host
 * meeting and audio meeting, numbered 1 to 3 with matching string codes and labels; parse and
 * getEnumValues convert between raw ints and these constants.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveLivingAttendTypeEnum implements ILiveDictionary{
    RTCLive(1,"1","上麦直播"),
    AnchorMeeting(2,"2","主持人会议"),
    AudioMeeting(3,"3","音频会议");

    public int value;
    public String code;
    public String label;
    LiveLivingAttendTypeEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }
    /**
     * Returns null for any int outside 1 to 3, so callers handling received or stored values must
     * check the result before dereferencing it.
     */
    public static LiveLivingAttendTypeEnum parse(int value){
        LiveLivingAttendTypeEnum ret = null;
        switch (value){
            case 1:
                ret = LiveLivingAttendTypeEnum.RTCLive;
                break;
            case 2:
                ret = LiveLivingAttendTypeEnum.AnchorMeeting;
                break;
            case 3:
                ret = LiveLivingAttendTypeEnum.AudioMeeting;
                break;

        }
        return ret;
    }

    /**
     * Order follows the declaration: RTCLive, AnchorMeeting, AudioMeeting.
     */
    public static List<LiveLivingAttendTypeEnum> getEnumValues(){
        LiveLivingAttendTypeEnum[] ens = LiveLivingAttendTypeEnum.values();
        return Arrays.asList(ens);
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public String getCode(){ return  this.code;}

}
