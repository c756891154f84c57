/*
 * Adds a page size to the response fields inherited from BaseResponseEntity; pageSize reads 0
 * until it is set or filled.
 */
package net.ralrivel.project.livesdk.network.http.entity;

import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * Http分页请求返回基类
 */
public class BasePageResponseEntity extends BaseResponseEntity {
    /**
     * 每页条数
     */
    public int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
