/*
 * Links one Product to one ProductCategory, and each link has its own id.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_PRODUCT_CATEGORY, mapped in OverallPOS.hbm.xml
 */
public class ProductProductCategory {

    private Integer id;
    private Product product;
    private ProductCategory productCategory;

}
