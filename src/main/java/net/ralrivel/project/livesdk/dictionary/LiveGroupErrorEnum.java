/*
 * Maps numeric error codes from group and login operations to constants holding each number as an
 * int value and as a decimal string code, plus a readable label. parse turns a raw int back into a
 * constant, getEnumValues lists every constant in declaration order, and the getters expose the
 * fields through ILiveDictionary.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveGroupErrorEnum implements ILiveDictionary{
    GroupSDkNotLogin(6014,"6014","SDK 未登录"),
    GroupSDkLoginFail(6017,"6017","SDK登录失败: userID 或 userSig 为空"),
    GroupNotMember(10007,"10007", "操作权限不足（例如 Public 群组中普通成员尝试执行踢人操作，但只有 App 管理员才有权限；或者非群成员操作）"),
    GroupNotExist(10010,"10010", "群组不存在，或者曾经存在过，但是目前已经被解散"),
    GroupAlreadyMember(10013,"10013", "被邀请加入的用户已经是群成员"),
    GroupIsFull(10014,"10014", "群已满员，无法将请求中的用户加入群组，如果是批量加人，可以尝试减少加入用户的数量"),
    GroupIdIllegal(10015,"10015", "群组 ID 非法，请检查群组 ID 是否填写正确"),
    GroupCreateOrJoinExceedsLimit(10037,"10037", "单个用户可创建和加入的群组数量超过了限制，请参考 价格说明 购买或升级预付费套餐“单人可创建与加入群组数”"),
    GroupMembersExceedsLimit(10038,"10038", "群成员数量超过限制，请参考 价格说明 购买或升级预付费套餐“扩展群人数上限”");
    /**
     * Public and not final; in every constant the code field holds the same digits as this value,
     * e.g. GroupNotExist has 10010 and "10010".
     */
    public int value;
    public String code;
    public String label;
    LiveGroupErrorEnum(int value,String code, String label){
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Matches literal case numbers rather than reading the value fields, so a newly added constant
     * needs its own case here; any other input, such as 6000 or 0, leaves ret at null and null is
     * returned.
     */
    public static LiveGroupErrorEnum parse(int value){
        LiveGroupErrorEnum ret = null;
        switch (value){
            case 6014:
                ret = LiveGroupErrorEnum.GroupSDkNotLogin;
                break;
            case 6017:
                ret = LiveGroupErrorEnum.GroupSDkLoginFail;
                break;
            case 10007:
                ret = LiveGroupErrorEnum.GroupNotMember;
                break;
            case 10010:
                ret = LiveGroupErrorEnum.GroupNotExist;
                break;
            case 10013:
                ret = LiveGroupErrorEnum.GroupAlreadyMember;
                break;
            case 10014:
                ret = LiveGroupErrorEnum.GroupIsFull;
                break;
            case 10015:
                ret = LiveGroupErrorEnum.GroupIdIllegal;
                break;
            case 10037:
                ret = LiveGroupErrorEnum.GroupCreateOrJoinExceedsLimit;
                break;
            case 10038:
                ret = LiveGroupErrorEnum.GroupMembersExceedsLimit;
                break;
        }
        return ret;
    }

    /**
     * values() hands back a fresh array on each call and Arrays.asList wraps it at fixed size, so
     * add or remove on the result throws UnsupportedOperationException and set changes only that
     * copy.
     */
    public static List<LiveGroupErrorEnum> getEnumValues(){
        LiveGroupErrorEnum[] ens = LiveGroupErrorEnum.values();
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
