-- The compatibility knowledge base. Statements end with ';' at the end of a line. The unnamed
-- statements create the tables and their data when a new database has none; a statement after
-- a line "-- NAME" is the named statement the data access objects ask for (their values are the
-- '?' parameters).

CREATE TABLE PRODUCT (
  PRODUCT_UID INTEGER GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
  NATURAL_KEY VARCHAR(128) NOT NULL UNIQUE,
  NAME_VERSION VARCHAR(256) NOT NULL,
  VENDOR VARCHAR(128),
  DESCRIPTION VARCHAR(512),
  PREVIOUS_NATURAL_KEY VARCHAR(128),
  INSTALL_DIRECTORY VARCHAR(256)
);

CREATE TABLE HW_PREREQ (
  NATURAL_KEY VARCHAR(128) NOT NULL,
  PREREQ_NAME VARCHAR(64) NOT NULL,
  PREREQ_VALUE VARCHAR(64) NOT NULL,
  PLATFORM VARCHAR(16) NOT NULL
);

CREATE TABLE DEFAULT_CONFIG (
  NATURAL_KEY VARCHAR(128) NOT NULL,
  NAME VARCHAR(128) NOT NULL,
  CONFIG_TYPE VARCHAR(64) NOT NULL,
  CONFIG_VALUE VARCHAR(256),
  VALUE_MAPPING VARCHAR(256),
  REQUIRED VARCHAR(8),
  REFERENCE VARCHAR(128),
  RESPONSE_FILE_KEY_TYPE VARCHAR(64),
  RESPONSE_FILE_KEY VARCHAR(128),
  DESCRIPTION VARCHAR(512),
  ACTION VARCHAR(128)
);

INSERT INTO PRODUCT (NATURAL_KEY, NAME_VERSION, VENDOR, DESCRIPTION, PREVIOUS_NATURAL_KEY, INSTALL_DIRECTORY) VALUES
  ('ExampleDatabaseServer95', 'Example Database Server 9.5', 'IBM', 'Relational database', '', '/opt/exdb'),
  ('ExampleDatabaseServer', 'Example Database Server 9.7', 'IBM', 'Relational database', 'ExampleDatabaseServer95', '/opt/exdb'),
  ('ExampleApplicationServer', 'Example Application Server 7.0', 'IBM', 'Application server', '', '/opt/exas'),
  ('ExampleWebPortal', 'Example Web Portal 6.1', 'IBM', 'Web portal', '', '/opt/exwp');

INSERT INTO HW_PREREQ (NATURAL_KEY, PREREQ_NAME, PREREQ_VALUE, PLATFORM) VALUES
  ('ExampleDatabaseServer', 'min_RAM_size', '256 MB', 'ANY'),
  ('ExampleDatabaseServer', 'min_disk_space_lower_bound', '100 MB', 'Linux'),
  ('ExampleDatabaseServer', 'min_disk_space_lower_bound', '200 MB', 'Win'),
  ('ExampleDatabaseServer', 'min_temp_space_lower_bound', '10 MB', 'ANY'),
  ('ExampleApplicationServer', 'min_RAM_size', '512 MB', 'ANY'),
  ('ExampleApplicationServer', 'min_disk_space_lower_bound', '200 MB', 'ANY'),
  ('ExampleWebPortal', 'min_RAM_size', '64 TB', 'ANY'),
  ('ExampleWebPortal', 'min_disk_space_lower_bound', '1 MB', 'ANY');

INSERT INTO DEFAULT_CONFIG (NATURAL_KEY, NAME, CONFIG_TYPE, CONFIG_VALUE, VALUE_MAPPING, REQUIRED, REFERENCE, RESPONSE_FILE_KEY_TYPE, RESPONSE_FILE_KEY, DESCRIPTION, ACTION) VALUES
  ('ExampleApplicationServer', 'Response file', 'response file', 'ISMP', '', 'false', '', '', '', 'Its response files are ISMP ones', ''),
  ('ExampleApplicationServer', 'HTTP port', 'port number', '9080', '', 'true', '', '-P', 'httpPort', NULL, ''),
  ('ExampleDatabaseServer', 'Response file', 'response file', 'CID', '', 'false', '', '', '', 'Its response files are CID ones', ''),
  ('ExampleDatabaseServer', 'Instance port', 'port number', '50000', '', 'true', '', '', 'PORT_NUMBER', NULL, '');

-- GET_PRODUCTS
SELECT PRODUCT_UID, NATURAL_KEY, NAME_VERSION FROM PRODUCT ORDER BY PRODUCT_UID;

-- ADD_PRODUCT
INSERT INTO PRODUCT (NATURAL_KEY, NAME_VERSION, VENDOR, DESCRIPTION, PREVIOUS_NATURAL_KEY, INSTALL_DIRECTORY)
  VALUES (?, ?, ?, ?, ?, ?);

-- GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY
SELECT PREVIOUS_NATURAL_KEY FROM PRODUCT
  WHERE NATURAL_KEY = ? AND PREVIOUS_NATURAL_KEY IS NOT NULL AND PREVIOUS_NATURAL_KEY <> '';

-- GET_PRODUCT_HW_PREREQ
SELECT PREREQ_NAME, PREREQ_VALUE, PLATFORM FROM HW_PREREQ WHERE NATURAL_KEY = ?;

-- GET_PRODUCT_DEFAULT_CONFIG
SELECT NAME, CONFIG_TYPE, CONFIG_VALUE, VALUE_MAPPING, REQUIRED, REFERENCE, RESPONSE_FILE_KEY_TYPE,
  RESPONSE_FILE_KEY, DESCRIPTION, ACTION FROM DEFAULT_CONFIG WHERE NATURAL_KEY = ?;
