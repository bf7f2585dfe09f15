package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT_PRODUCT_ASSEMBLY, mapped in OverallPOS.hbm.xml
 */
public class ProductProductAssembly {

    private Integer id;
    private Product product;

}
