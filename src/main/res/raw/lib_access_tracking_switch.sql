INSERT INTO lib_access_tracking_switch (operationID, flag, summary, description, spare, updateID, updateDateTime) VALUES ('Step_Upload', '1', '步数上传', '', '', '0', '2015-01-01 00:00:00.000000');
INSERT INTO lib_access_tracking_switch (operationID, flag, summary, description, spare, updateID, updateDateTime) VALUES ('IS_JIBU', '1', '记步状态', '', '', '0', '2015-01-01 00:00:00.000000');
INSERT INTO lib_access_tracking_switch (operationID, flag, summary, description, spare, updateID, updateDateTime) VALUES ('JIBU_TIME', '1', '记步时间', '', '', '0', '2015-01-01 00:00:00.000000');
INSERT INTO lib_access_tracking_switch (operationID, flag, summary, description, spare, updateID, updateDateTime) VALUES ('JIBU_TIME1', '1', '记步时间1', '', '', '0', '2015-01-01 00:00:00.000000');
