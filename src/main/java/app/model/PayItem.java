package app.model;

/**
 * One price package from "prices/pricing": tag is the server's desc and highlighted its
 * is_recommend. badge, priceFormat and originalPrice may be null.
 */
public final class PayItem {
    public final Integer id;
    public final String name;
    public final String badge;
    public final double price;
    public final String priceFormat;
    public final Integer originalPrice;
    public final String tag;
    public final Boolean highlighted;

    public PayItem(Integer id, String name, String badge, double price, String priceFormat,
                   Integer originalPrice, String tag, Boolean highlighted) {
        this.id = id;
        this.name = name;
        this.badge = badge;
        this.price = price;
        this.priceFormat = priceFormat;
        this.originalPrice = originalPrice;
        this.tag = tag;
        this.highlighted = highlighted;
    }
}
