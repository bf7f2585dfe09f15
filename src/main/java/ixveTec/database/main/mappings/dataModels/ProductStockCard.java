/*
 * Links one Product to one StockCard, and each link has its own id.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_STOCK_CARD, mapped in OverallPOS.hbm.xml
 */
public class ProductStockCard {

    private Integer id;
    private Product product;
    private StockCard stockCard;

}
