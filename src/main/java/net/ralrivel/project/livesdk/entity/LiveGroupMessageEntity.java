/*
 * One page of group chat history. It adds dataList, the chat messages of that page, to
 * BasePageResponseEntity.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.network.http.entity.BasePageResponseEntity;

public class LiveGroupMessageEntity extends BasePageResponseEntity
{
    /**
     * 数据结果集
     */
    public List<LiveChatMessageDataEntity> dataList;

    public List<LiveChatMessageDataEntity> getDataList()
    {
        return dataList;
    }

    public void setDataList(List<LiveChatMessageDataEntity> dataList)
    {
        this.dataList = dataList;
    }
}
