/*
 * Links one Product to one ProductGeneric, and each link has its own id.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_PRODUCT_GENERIC, mapped in OverallPOS.hbm.xml
 */
public class ProductProductGeneric {

    private Integer id;
    private Product product;
    private ProductGeneric productGeneric;

}
