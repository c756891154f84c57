/*
 * IM payload announcing a product by its id, together with a sale time stored as a long. The unit
 * of saleTime is defined by the sender.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveCommodityIMResultEntity extends LiveBusinessDataEntity
{
    /**
     * 商品Id
     */
    public String id;
    /**
     * 售卖时间
     */
    public long saleTime;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getSaleTime()
    {
        return saleTime;
    }

    public void setSaleTime(long saleTime)
    {
        this.saleTime = saleTime;
    }
}
