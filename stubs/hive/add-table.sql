-- Adds the table sales.returns to the HiveServer2 of the stand-in's sample, for a second import
-- that re-imports only it.
INSERT INTO HIVE.TABLES VALUES ('sales', 'returns', 'MANAGED_TABLE');
INSERT INTO HIVE.DESCRIBE_ROWS (DB, TBL, COL_NAME, DATA_TYPE, COMMENT) VALUES
 ('sales', 'returns', '# col_name            ', 'data_type           ', 'comment             '),
 ('sales', 'returns', 'order_id', 'bigint', NULL),
 ('sales', 'returns', 'reason', 'string', NULL),
 ('sales', 'returns', '', NULL, NULL),
 ('sales', 'returns', '# Detailed Table Information', NULL, NULL),
 ('sales', 'returns', 'Database:           ', 'sales               ', NULL),
 ('sales', 'returns', 'Table Type:         ', 'MANAGED_TABLE       ', NULL);
