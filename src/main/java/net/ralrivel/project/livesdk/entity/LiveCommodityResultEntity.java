/*
 * Describes one product shown in a live room: its id, sale status, whether it is being presented,
 * listing time in milliseconds, name, price and image address. All of these are plain fields with
 * matching getters and setters.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 商品数据实体
 */
public class LiveCommodityResultEntity extends LiveBaseEntity {
    /**
     * 商品id
     */
    public String id;
    /**
     * 售卖状态
     */
    public int saleType;
    /**
     * 是否讲解中
     */
    public int introducing;
    /**
     * 上架时间（毫秒）
     */
    public long saleTime;
    /**
     * 商品名称
     */
    public String name;
    /**
     * 商品价格
     */
    public String price;
    /**
     * 商品图片地址
     */
    public String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The sale status is an int code and is not checked here.
     */
    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    /**
     * Introducing is an int flag rather than a boolean, and is 0 until set.
     */
    public int getIntroducing() {
        return introducing;
    }

    public void setIntroducing(int introducing) {
        this.introducing = introducing;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The price is kept as text, so no rounding happens here; any arithmetic needs parsing first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
