/*
 * Plain holder for one order's goods id, name and price; PayHelper copies these unchanged into the
 * pay page query.
 */
package ybad;

public class OrderInfo {
    /**
     * The price is kept as text, so nothing parses or rounds it before it is sent.
     */
    private String goodsId, goodsName, goodsPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
