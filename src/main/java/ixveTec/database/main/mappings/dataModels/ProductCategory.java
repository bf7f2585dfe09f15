package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_CATEGORY, mapped in OverallPOS.hbm.xml
 */
public class ProductCategory {

    private Integer id;
    private String name;

}
