/*
 * Links one Product to one ProductBrand, and each link has its own id.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_PRODUCT_BRAND, mapped in OverallPOS.hbm.xml
 */
public class ProductProductBrand {

    private Integer id;
    private Product product;
    private ProductBrand productBrand;

}
