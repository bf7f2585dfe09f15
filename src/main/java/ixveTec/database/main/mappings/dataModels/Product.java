/*
 * Holds the fields of one PRODUCT row; only the lookup code and the customers' description can be
 * read from outside.
 */
package ixveTec.database.main.mappings.dataModels;

/**
 * PRODUCT, mapped in OverallPOS.hbm.xml
 */
public class Product {

    private Integer id;
    private String lookupCode;
    private String description;
    private String customersDescription;
    private boolean isActive;

    public String getLookupCode() {
        return lookupCode;
    }

    public String getCustomersDescription() {
        return customersDescription;
    }

}
