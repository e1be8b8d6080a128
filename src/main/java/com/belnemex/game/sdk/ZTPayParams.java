/*
 * Holds one purchase that the game fills through the setters and passes to ZtConnectSDK.sdkPay,
 * which reads each getter once and sends its value as a form field of the order post.
 */
package com.belnemex.game.sdk;

/**
 * What ztPay orders: the product, its price, the role and server, and the game's own order
 * reference (extension).
 */
public class ZTPayParams {

    /**
     * A field left null is sent as an empty value, because PostRequest.addParams turns null into
     * "".
     */
    private String productId;
    private String productName;
    /**
     * Sent as decimal text, so 600 goes out as "600"; this code sets no unit for it.
     */
    private int price;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
