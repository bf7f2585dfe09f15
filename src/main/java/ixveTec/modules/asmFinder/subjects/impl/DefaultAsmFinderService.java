/*
 * Answers finder queries through Hibernate. Every method takes the current session from
 * OverallPOSHB, refreshes it, runs one query joined to ProductProductAssembly so only assembly
 * products count, copies the rows into a new list, and closes the session in finally, wrapping any
 * failure in a RuntimeException. Four methods return sorted distinct names of linked generics,
 * categories, brands or stock cards, and several lookups turn active products into
 * AssemblyLookupTO pairs of lookup code and description. Two lookups bypass HQL and run SQL on the
 * session's JDBC connection for prefix and pattern matching. As a concrete subclass with an
 * implicit no-argument constructor, it can be created by AsmFinderService.haveIt.
 */
package ixveTec.modules.asmFinder.subjects.impl;

import java.util.ArrayList;
import java.util.List;

import ixveTec.database.main.mappings.OverallPOSHB;
import ixveTec.database.main.mappings.dataModels.Product;
import ixveTec.modules.asmFinder.subjects.AsmFinderService;
import ixveTec.modules.asmFinder.subjects.to.AssemblyLookupTO;
import ixveTec.modules.share.utils.RefreshHibernate;

public class DefaultAsmFinderService
        extends AsmFinderService {

    /**
     * Every public method calls this on the freshly obtained session before building its query, so
     * each lookup first goes through RefreshHibernate.
     */
    private void refresh(org.hibernate.Session session) {
        RefreshHibernate.refresh(session);
        // end of refresh
    }

    /**
     * @return List<String> cat names (never return a null)
     */
    @Override
    public List<String> getCategoriesHasProducts() {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Joins category links to assembly links on product id, so only categories with at least
        // one assembly product appear; distinct collapses repeats, e.g. three assembly products in
        // "Tablets" yield a single "Tablets".
        String hqlLookup =
                "select distinct( ppCat.productCategory.name ) "
                + "from ProductProductCategory as ppCat, ProductProductAssembly as ppAsm "
                + "where ppCat.product.id = ppAsm.product.id "
                + "order by ppCat.productCategory.name asc ";

        try {

            // list() returns a raw list assigned unchecked; when nothing matches it is empty and
            // the loop leaves retval empty.
            List<String> names = session.createQuery(hqlLookup).list();

            List<String> retval = new ArrayList<String>();

            // The names are copied into a fresh ArrayList that the caller keeps after the session
            // is closed.
            for(String name : names) {
                retval.add(name);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            // Runs on both return and exception, so every call closes the session; the next call
            // obtains a new current session.
            OverallPOSHB.closeSession();
        }

        // end of getCategoriesHasProducts
    }

    /**
     * @return List<String> brand names (never return a null)
     */
    @Override
    public List<String> getBrandsHasProducts() {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Same shape as the category query, with brand links in place of category links.
        String hqlLookup =
                "select distinct( ppBrn.productBrand.name ) "
                + "from ProductProductBrand as ppBrn, ProductProductAssembly as ppAsm "
                + "where ppBrn.product.id = ppAsm.product.id "
                + "order by ppBrn.productBrand.name asc ";

        try {

            List<String> names = session.createQuery(hqlLookup).list();

            List<String> retval = new ArrayList<String>();

            for(String name : names) {
                retval.add(name);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getBrandsHasProducts
    }

    /**
     * @return List<String> generic names (never return a null)
     */
    @Override
    public List<String> getGenericsHasProducts() {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Same shape as the category query, with generic links in place of category links.
        String hqlLookup =
                "select distinct( ppGen.productGeneric.name ) "
                + "from ProductProductGeneric as ppGen, ProductProductAssembly as ppAsm "
                + "where ppGen.product.id = ppAsm.product.id "
                + "order by ppGen.productGeneric.name asc ";

        try {

            List<String> names = session.createQuery(hqlLookup).list();

            List<String> retval = new ArrayList<String>();

            for(String name : names) {
                retval.add(name);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getGenericsHasProducts
    }

    /**
     * @return List<String> stockCard names (never return a null)
     */
    @Override
    public List<String> getStockCardHasProducts() {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Same shape again, but the names come from the stock card reached through
        // ProductStockCard.
        String hqlLookup =
                "select distinct( psCar.stockCard.name ) "
                + "from ProductStockCard as psCar, ProductProductAssembly as ppAsm "
                + "where psCar.product.id = ppAsm.product.id "
                + "order by psCar.stockCard.name asc ";

        try {

            List<String> names = session.createQuery(hqlLookup).list();

            List<String> retval = new ArrayList<String>();

            for(String name : names) {
                retval.add(name);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getStockCardHasProducts
    }

    /**
     * @return List<AssemblyLookupTO> of all active assembly products
     */
    @Override
    public List<AssemblyLookupTO> getAPLookup() {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // The join on product id keeps only active products that have an assembly row; there is no
        // distinct, so a product with two assembly rows is returned twice. Rows are sorted by
        // description, while each result carries the customers description.
        String hqlLookup =
                "select pro from Product as pro, ProductProductAssembly ppa "
                + "where pro.isActive = true and pro.id = ppa.product.id "
                + "order by pro.description asc ";

        try {

            List<Product> proList =
                    session.createQuery(hqlLookup).list();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            // Lookup code and customers description are read here, while the session is still
            // open, before finally closes it.
            for(Product pro : proList) {
                retval.add(new AssemblyLookupTO(pro.getLookupCode(), pro.getCustomersDescription()));
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getAPLookup
    }

    /**
     * @return List<AssemblyLookupTO> from generic name
     */
    @Override
    public List<AssemblyLookupTO> getGPLookup(String genName) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // The generic name is bound as a parameter and matched exactly; results are ordered by
        // lookup code, unlike getAPLookup's description order, and an unknown name yields an empty
        // list.
        String hqlLookup =
                "select ppGen.product "
                + "from ProductProductGeneric as ppGen, ProductProductAssembly as ppAsm "
                + "where ppGen.product.id = ppAsm.product.id "
                + "and ppGen.productGeneric.name = :name "
                + "and ppGen.product.isActive = true "
                + "order by ppGen.product.lookupCode asc ";

        try {

            List<Product> products =
                    session.createQuery(hqlLookup).setString("name", genName).list();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            for(Product product : products) {
                retval.add(new AssemblyLookupTO(product.getLookupCode(), product.getCustomersDescription()));
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * @return List<AssemblyLookupTO> from category name
     */
    @Override
    public List<AssemblyLookupTO> getCPLookup(String catName) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Category counterpart of getGPLookup: exact category name, active assembly products only,
        // ordered by lookup code.
        String hqlLookup =
                "select ppCat.product "
                + "from ProductProductCategory as ppCat, ProductProductAssembly as ppAsm "
                + "where ppCat.product.id = ppAsm.product.id "
                + "and ppCat.productCategory.name = :name "
                + "and ppCat.product.isActive = true "
                + "order by ppCat.product.lookupCode asc ";

        try {

            List<Product> products =
                    session.createQuery(hqlLookup).setString("name", catName).list();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            for(Product product : products) {
                retval.add(new AssemblyLookupTO(product.getLookupCode(), product.getCustomersDescription()));
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }
    }

    /**
     * @return List<AssemblyLookupTO> from brand name
     */
    @Override
    public List<AssemblyLookupTO> getBPLookup(String brnName) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Brand counterpart of getGPLookup: exact brand name, active assembly products only,
        // ordered by lookup code.
        String hqlLookup =
                "select ppBrn.product "
                + "from ProductProductBrand as ppBrn, ProductProductAssembly as ppAsm "
                + "where ppBrn.product.id = ppAsm.product.id "
                + "and ppBrn.productBrand.name = :name "
                + "and ppBrn.product.isActive = true "
                + "order by ppBrn.product.lookupCode asc ";

        try {

            List<Product> products =
                    session.createQuery(hqlLookup).setString("name", brnName).list();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            for(Product product : products) {
                retval.add(new AssemblyLookupTO(product.getLookupCode(), product.getCustomersDescription()));
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getBPLookup
    }

    /**
     * @return List<AssemblyLookupTO> from stkcard name
     */
    @Override
    public List<AssemblyLookupTO> getSCLookup(String stkName) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Stock card counterpart of getGPLookup: exact stock card name, active assembly products
        // only, ordered by lookup code.
        String hqlLookup =
                "select psCar.product "
                + "from ProductStockCard as psCar, ProductProductAssembly as ppAsm "
                + "where psCar.product.id = ppAsm.product.id "
                + "and psCar.stockCard.name = :name "
                + "and psCar.product.isActive = true "
                + "order by psCar.product.lookupCode asc ";

        try {

            List<Product> products =
                    session.createQuery(hqlLookup).setString("name", stkName).list();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            for(Product product : products) {
                retval.add(new AssemblyLookupTO(product.getLookupCode(), product.getCustomersDescription()));
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getSCLookup
    }

    @Override
    public boolean isExistsProd(String lookupCode) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Unlike the lookups there is no isActive filter, so an inactive product with an assembly
        // row still counts as existing.
        String hqlLookup =
                "select ppa.product "
                + "from ProductProductAssembly as ppa "
                + "where ppa.product.lookupCode = :lookupCode ";

        try {

            // uniqueResult gives null when no row matches and throws when more than one row comes
            // back, e.g. a code whose product has two assembly rows; that exception is wrapped
            // below, so the caller gets a RuntimeException instead of true.
            Product p =
                    (Product) session.createQuery(hqlLookup).setString("lookupCode", lookupCode).uniqueResult();

            if (p != null) {
                return true;
            }

            return false;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of isExistsProd
    }

    @Override
    public List<AssemblyLookupTO> getProductByLookupCode(String startsWith, boolean byLookup) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // Plain SQL on table names rather than HQL; the case-insensitive collation lets a prefix
        // like "ab" match "AB12". Results are ordered by the DESCRIPTION column, which is also
        // what each row returns.
        String sqlLookup =
                "SELECT LOOKUP_CODE, DESCRIPTION "
                + "FROM PRODUCT, PRODUCT_PRODUCT_ASSEMBLY "
                + "WHERE IS_ACTIVE = TRUE "
                + "AND PRODUCT.PRODUCT_ID = PRODUCT_PRODUCT_ASSEMBLY.PRODUCT_ID "
                + "AND LOOKUP_CODE LIKE ? COLLATE latin1_danish_ci "
                + "ORDER BY DESCRIPTION ASC ";

        try {

            // Uses the JDBC connection behind the Hibernate session, so the statement runs on the
            // connection that closeSession later releases.
            java.sql.Connection conn = session.connection();
            java.sql.PreparedStatement pstmt = conn.prepareStatement(sqlLookup);
            // Appending the wildcard turns the argument into a prefix: "AB" becomes "AB%". Any %
            // or _ inside startsWith also acts as a wildcard, and a null argument becomes the
            // literal "null%".
            pstmt.setString(1, startsWith + "%");
            java.sql.ResultSet rs = pstmt.executeQuery();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            while(rs.next()) {

                AssemblyLookupTO assemblyLookupTO = new AssemblyLookupTO(
                        rs.getString("LOOKUP_CODE"),
                        rs.getString("DESCRIPTION"));

                // The caller's flag is copied unchanged onto every row; the query itself ignores
                // it.
                assemblyLookupTO.setByLookup(byLookup);

                retval.add(assemblyLookupTO);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getProductByLookupCode
    }

    @Override
    public List<AssemblyLookupTO> getProductByDescription(String hasThis) {

        org.hibernate.Session session = OverallPOSHB.currentSession();
        refresh(session);

        // REGEXP matches anywhere in the description unless the pattern is anchored, so "tab"
        // matches "Big tablet". Regex characters in the argument keep their meaning, e.g. "."
        // matches any character.
        String sqlLookup =
                "SELECT LOOKUP_CODE, DESCRIPTION "
                + "FROM PRODUCT, PRODUCT_PRODUCT_ASSEMBLY "
                + "WHERE IS_ACTIVE = TRUE "
                + "AND PRODUCT.PRODUCT_ID = PRODUCT_PRODUCT_ASSEMBLY.PRODUCT_ID "
                + "AND DESCRIPTION REGEXP ? COLLATE latin1_danish_ci "
                + "ORDER BY DESCRIPTION ASC ";

        try {

            java.sql.Connection conn = session.connection();
            java.sql.PreparedStatement pstmt = conn.prepareStatement(sqlLookup);
            // Bound as-is with no wildcard added, unlike the lookup-code prefix search.
            pstmt.setString(1, hasThis);
            java.sql.ResultSet rs = pstmt.executeQuery();

            List<AssemblyLookupTO> retval = new ArrayList<AssemblyLookupTO>();

            while(rs.next()) {

                AssemblyLookupTO assemblyLookupTO = new AssemblyLookupTO(
                        rs.getString("LOOKUP_CODE"),
                        rs.getString("DESCRIPTION"));

                // byLookup is never set here, so each row keeps whatever value the
                // AssemblyLookupTO constructor gives it.
                retval.add(assemblyLookupTO);
            }

            return retval;

        } catch(Exception e) {
            throw new RuntimeException(e);

        } finally {
            OverallPOSHB.closeSession();
        }

        // end of getProductByDescription
    }

    // end of class
}
