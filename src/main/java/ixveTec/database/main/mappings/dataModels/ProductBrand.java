package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_BRAND, mapped in OverallPOS.hbm.xml
 */
public class ProductBrand {

    private Integer id;
    private String name;

}
