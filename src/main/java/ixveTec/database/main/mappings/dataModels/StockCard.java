package ixveTec.database.main.mappings.dataModels;

/**
 * STOCK_CARD, mapped in OverallPOS.hbm.xml
 */
public class StockCard {

    private Integer id;
    private String name;

}
