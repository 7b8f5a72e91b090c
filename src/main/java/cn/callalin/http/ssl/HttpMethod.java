package cn.callalin.http.ssl;

/**
 *         Http方法枚举类
 */
public enum HttpMethod {
    /**
     * Post请求
     */
    Post,
    /**
     * Get请求
     */
    Get,
    /**
     * Delete请求
     */
    Delete
}
