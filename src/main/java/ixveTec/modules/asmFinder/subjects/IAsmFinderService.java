/*
 * Lists the assembly-product finder operations: sorted names of generics, categories, brands and
 * stock cards that have assembly products; product lookups by one of those names, by lookup-code
 * prefix or by description; and a check of whether a lookup code exists.
 */
package ixveTec.modules.asmFinder.subjects;

import java.util.List;

import ixveTec.modules.asmFinder.subjects.to.AssemblyLookupTO;

public interface IAsmFinderService {

    List<String> getGenericsHasProducts();

    List<String> getCategoriesHasProducts();

    List<String> getBrandsHasProducts();

    List<String> getStockCardHasProducts();

    List<AssemblyLookupTO> getProductByLookupCode(String startWith, boolean byLookup);

    List<AssemblyLookupTO> getProductByDescription(String hasThisWord);

    List<AssemblyLookupTO> getAPLookup();

    List<AssemblyLookupTO> getGPLookup(String name);

    List<AssemblyLookupTO> getCPLookup(String name);

    List<AssemblyLookupTO> getBPLookup(String name);

    List<AssemblyLookupTO> getSCLookup(String name);

    boolean isExistsProd(String lookupCode);

    //end of interface
}
