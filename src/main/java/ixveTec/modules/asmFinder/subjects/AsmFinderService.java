/*
 * Lazily creates one shared finder service. haveIt loads a classpath properties file named after
 * this class into the JVM system properties, reads the class name under AsmFinderService.impl, and
 * creates that class reflectively through its no-argument constructor. Any failure is rethrown
 * wrapped in a RuntimeException.
 */
package ixveTec.modules.asmFinder.subjects;

import java.io.InputStream;

public abstract class AsmFinderService
        implements IAsmFinderService {

    private static AsmFinderService service = null;

    private static void loadProperties() {

        try {
            Class clazz = AsmFinderService.class;
            // Resolves from the classpath root, giving
            // "/ixveTec/modules/asmFinder/subjects/AsmFinderService.properties".
            String res = '/'+clazz.getName().replace('.', '/')+".properties";
            InputStream propStream = clazz.getResourceAsStream(res);

            if (propStream == null) {
                throw new RuntimeException(res+" missing");
            }
            
            System.getProperties().load(propStream);

        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }

        // end of loadProperties
    }

    public static AsmFinderService haveIt() {

        if (service == null) {

            try {
                loadProperties();

                String strClass =
                        System.getProperty("AsmFinderService.impl");

                // Checked only with assertions enabled; otherwise a null name makes Class.forName
                // throw, which is wrapped below.
                assert strClass != null;

                service = (AsmFinderService) Class.forName(strClass).newInstance();

            } catch(Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        return service;

        // end of haveIt
    }

    // end of class
}
