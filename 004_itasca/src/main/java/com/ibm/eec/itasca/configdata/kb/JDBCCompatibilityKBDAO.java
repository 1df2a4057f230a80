package com.ibm.eec.itasca.configdata.kb;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.eec.itasca.ItascaMain;

/**************************************************************************
 * 
 * Description: The JDBC base of the knowledge base data access objects. The SQL they use lives
 * in a .sql file (compatibility.database.sqlfile): statements end with ';' at the end of a line,
 * a statement after a line "-- NAME" is the named statement NAME (or, as "-- NAME.type", the
 * one for that database type only), and the unnamed statements create the schema and its data
 * when the database does not hold the tables yet.
 * 
 **************************************************************************/
public abstract class JDBCCompatibilityKBDAO implements CompatibilityKBDAO
{
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme Software " +
        "5724-S69 " +
        "(C) Copyright Acme Software 2008  All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";

    private String sqlFilename;

    private String databaseType;

    private Map<String, String> sqlStatements;

    private List<String> setupStatements;

    private boolean schemaChecked = false;

    /**
     * Uses the SQL file and database type of the configuration.
     */
    public JDBCCompatibilityKBDAO() throws CompatibilityKBDAOException
    {
        this(null, null);
    }

    /**
     * @param DAOSQLFilename the SQL file, or null for the configured one
     * @param databaseType the database type, or null for the configured one
     */
    public JDBCCompatibilityKBDAO(String DAOSQLFilename, String databaseType) throws CompatibilityKBDAOException
    {
        this.sqlFilename = DAOSQLFilename;
        this.databaseType = databaseType;
    }

    /**
     * Get a connection to the database
     */
    public abstract Connection getConnection() throws CompatibilityKBDAOException;

    /**
     * Gives back a connection that getConnection handed out.
     */
    protected abstract void closeConnection(Connection connection);

    /**
     * Returns the named statements of the SQL file, read once.
     */
    public synchronized Map<String, String> getSQLStatements() throws CompatibilityKBDAOException
    {
        if (sqlStatements == null) {
            String filename = sqlFilename != null ? sqlFilename : Configuration.getProperty(Configuration.KB_DATABASE_SQLFILE_PROPERTY);
            String type = databaseType != null ? databaseType : Configuration.getProperty(Configuration.KB_DATABASE_TYPE_PROPERTY);
            Map<String, String> named = new HashMap<String, String>();
            List<String> setup = new ArrayList<String>();
            String name = null;
            StringBuilder statement = new StringBuilder();
            for (String line : readSQLFile(filename).split("\r?\n")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("--")) {
                    String tag = trimmed.substring(2).trim();
                    if (statement.length() == 0 && tag.matches("[A-Z_0-9]+(\\.[a-z0-9]+)?")) {
                        name = tag;
                    }
                    continue;
                }
                if (statement.length() == 0 && trimmed.isEmpty()) {
                    continue;
                }
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    String sql = statement.toString().trim();
                    sql = sql.substring(0, sql.length() - 1);
                    if (name == null) {
                        setup.add(sql);
                    } else if (!name.contains(".") ) {
                        named.putIfAbsent(name, sql);
                    } else if (name.endsWith("." + type)) {
                        named.put(name.substring(0, name.indexOf('.')), sql);
                    }
                    name = null;
                    statement.setLength(0);
                }
            }
            setupStatements = setup;
            sqlStatements = named;
        }
        return sqlStatements;
    }

    private static String readSQLFile(String filename) throws CompatibilityKBDAOException
    {
        try {
            File file = new File(filename);
            if (!file.isAbsolute()) {
                file = new File(ItascaMain.getItascaHome(), filename);
            }
            if (file.exists()) {
                return new String(Files.readAllBytes(file.toPath()), "UTF-8");
            }
            InputStream in = JDBCCompatibilityKBDAO.class.getResourceAsStream("/" + filename);
            if (in == null) {
                throw new CompatibilityKBDAOException("The SQL file " + filename + " does not exist.");
            }
            try {
                return new String(in.readAllBytes(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            throw new CompatibilityKBDAOException("The SQL file " + filename + " cannot be read: " + e.getMessage());
        }
    }

    /**
     * Prepares the named statement with the arguments as its parameters, in order. The first
     * call creates the schema from the SQL file when the database does not hold it yet.
     */
    protected PreparedStatement buildSQLStatement(Connection connection, Map<String, String> statements, String name,
        String[] args) throws SQLException
    {
        String sql = statements.get(name);
        if (sql == null) {
            throw new CompatibilityKBDAOException("The SQL file has no statement " + name + ".");
        }
        createSchemaIfMissing(connection);
        PreparedStatement statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; args != null && i < args.length; i++) {
            statement.setString(i + 1, args[i]);
        }
        return statement;
    }

    private synchronized void createSchemaIfMissing(Connection connection) throws SQLException
    {
        if (schemaChecked || setupStatements.isEmpty()) {
            return;
        }
        String first = setupStatements.get(0).replaceAll("(?is)^\\s*create\\s+table\\s+(\\w+).*", "$1").toUpperCase();
        try (ResultSet tables = connection.getMetaData().getTables(null, null, first, null)) {
            if (tables.next()) {
                schemaChecked = true;
                return;
            }
        }
        try (Statement statement = connection.createStatement()) {
            for (String sql : setupStatements) {
                statement.execute(sql);
            }
            schemaChecked = true;
        }
    }

    /**
     * Closes the result set and statement, if any, and gives back the connection.
     */
    protected void closeAll(Connection connection, PreparedStatement statement, ResultSet resultSet)
    {
        try {
            if (resultSet != null) resultSet.close();
        } catch (SQLException e) {
            // already closed
        }
        try {
            if (statement != null) statement.close();
        } catch (SQLException e) {
            // already closed
        }
        if (connection != null) closeConnection(connection);
    }
}
