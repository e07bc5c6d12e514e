/*
 * Describes each supported database by its Hibernate dialect class name, its JDBC driver class
 * name, a display name and a lowercase URL name. The three supported databases are fixed
 * constants, each an anonymous subclass returning fixed strings. Each toString returns getName, so
 * the display name shows wherever the object is printed or listed.
 */
package com.jalrelix.arca.hibernate;

import java.util.ArrayList;
import java.util.List;

public abstract class BancoDados {

    public abstract String getDialect();

    public abstract String getDriverClass();

    public abstract String getName();

    public abstract String getUrlName();

    /**
     * Builds a new list on each call in the order PostgreSQL, MySQL, Firebird. A caller may change
     * the list without touching the constants.
     */
    public static List<BancoDados> getSupportedBDs() {
        List<BancoDados> bds = new ArrayList<BancoDados>();
        bds.add(POSTGRESQL);
        bds.add(MYSQL5);
        bds.add(FIREBIRD);
        return bds;
    }
    public static final BancoDados POSTGRESQL = new BancoDados() {

        @Override
        public String getDialect() {
            return "org.hibernate.dialect.PostgreSQLDialect";
        }

        @Override
        public String getDriverClass() {
            return "org.postgresql.Driver";
        }

        // getName is also the value ManipuladorConfig writes for tipoBanco, so the same string
        // must stay stable for each database.
        @Override
        public String getName() {
            return "PostgreSQL";
        }

        @Override
        public String getUrlName() {
            return "postgresql";
        }

        @Override
        public String toString() {
            return getName();
        }
    };
    public static final BancoDados MYSQL5 = new BancoDados() {

        @Override
        public String getDialect() {
            return "org.hibernate.dialect.MySQL5InnoDBDialect";
        }

        @Override
        public String getDriverClass() {
            return "com.mysql.jdbc.Driver";
        }

        @Override
        public String getName() {
            return "MySQL";
        }

        @Override
        public String getUrlName() {
            return "mysql";
        }

        @Override
        public String toString() {
            return getName();
        }
    };
    public static final BancoDados FIREBIRD = new BancoDados() {

        @Override
        public String getDialect() {
            return "org.hibernate.dialect.FirebirdDialect";
        }

        @Override
        public String getDriverClass() {
            return "org.firebirdsql.jdbc.FBDriver";
        }

        @Override
        public String getName() {
            return "Firebird";
        }

        // The URL name may differ from the display name, as here, where firebirdsql stands beside
        // Firebird.
        @Override
        public String getUrlName() {
            return "firebirdsql";
        }

        @Override
        public String toString() {
            return getName();
        }
    };

}
