create table t_resource (id varchar primary key, application_id varchar, type varchar, name varchar,
    superior varchar, link_type varchar, action_content varchar, is_mobile varchar default 'false',
    show_type int default 1, status int default 1, permission_type varchar, multi_language_label varchar,
    ico varchar, showtotalrow varchar, query_string varchar);
create table t_view (id varchar primary key, int_value int, query_sql varchar);
create table t_permission (role_id varchar, resource_id varchar, object_id varchar, operation int);
create table t_user (id varchar primary key, domainid varchar, domain_admin boolean default false,
    organization_levels varchar);
create table t_user_role (user_id varchar, application_id varchar, role_id varchar);
create table t_rbac_permit (domain_id varchar, user_id varchar, application_id varchar,
    is_mobile boolean default false, option_id varchar);
