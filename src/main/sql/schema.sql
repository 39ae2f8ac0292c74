-- MariaDB schema of the model layer; safe to run again.
CREATE TABLE IF NOT EXISTS sys_users (
  user_sno int(10) PRIMARY KEY,
  user_code varchar(50),
  user_password varchar(200)
);

-- a department is a row whose parent_comp_code is its company
CREATE TABLE IF NOT EXISTS sys_company (
  comp_code int(10) PRIMARY KEY,
  global_comp_code int(10),
  company_type_sno int(5),
  parent_comp_code int(10),
  company_hierarchy_path varchar(200),
  type_hierarchy_path varchar(200)
);

CREATE TABLE IF NOT EXISTS sys_user_company_access (
  user_sno int(10),
  comp_code int(10),
  module_action varchar(50),
  PRIMARY KEY (user_sno, comp_code, module_action)
);

CREATE TABLE IF NOT EXISTS sys_password_policy (
  parameter_sno int(10) PRIMARY KEY,
  parameter_name varchar(100),
  parameter_value varchar(200),
  message_on_validation varchar(400)
);

DROP PROCEDURE IF EXISTS proc_set_user_location_access;
DELIMITER //
CREATE PROCEDURE proc_set_user_location_access(p_user_id int, p_module_action varchar(50), p_global_company_id int)
BEGIN
  DROP TEMPORARY TABLE IF EXISTS temp_admin_company_access;
  CREATE TEMPORARY TABLE temp_admin_company_access (
    user_id int(10),
    global_company_id int(10),
    company_id int(10),
    company_type_sno int(5),
    parent_comp_code int(10),
    company_hierarchy_path varchar(200),
    type_hierarchy_path varchar(200),
    created_by int(5),
    created_date datetime
  ) SELECT a.user_sno user_id, c.global_comp_code global_company_id, c.comp_code company_id,
           c.company_type_sno, c.parent_comp_code, c.company_hierarchy_path, c.type_hierarchy_path,
           p_user_id created_by, sysdate() created_date
      FROM sys_user_company_access a JOIN sys_company c ON c.comp_code = a.comp_code
     WHERE a.user_sno = p_user_id AND a.module_action = p_module_action
       AND c.global_comp_code = p_global_company_id;
END//
DELIMITER ;
