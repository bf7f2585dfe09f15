package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_GENERIC, mapped in OverallPOS.hbm.xml
 */
public class ProductGeneric {

    private Integer id;
    private String name;

}
