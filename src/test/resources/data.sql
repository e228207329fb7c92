insert into t_user values ('u1', 'd1', false, ''), ('u2', 'd2', false, 'Premium'), ('u3', 'd3', false, 'Premium');
insert into t_user_role values ('u1', 'app1', 'r1');
insert into t_permission values ('r1', 'B', 'B', 1002);
insert into t_resource (id, application_id, type, name, superior, permission_type, show_type, status, is_mobile, multi_language_label) values
    ('A', 'app1', 'menu', 'A', null, 'public', 1, 1, 'false', null), ('B', 'app1', 'menu', 'B', 'A', null, 1, 1, 'false', null),
    ('C', 'app1', 'menu', 'C', null, null, 1, 1, 'false', null), ('D', 'app1', 'menu', 'D', null, 'public', 2, 1, 'false', null),
    ('E', 'app1', 'menu', 'E', null, 'public', 1, 0, 'false', null), ('F', 'app1', 'menu', 'F', null, 'public', 1, 1, 'true', null),
    ('G', 'app1', 'menu', 'Menu G', null, 'public', 1, 1, 'false', 'a b');
insert into t_view (id, int_value, query_sql) values ('w5', 5, null), ('w19', 19, null), ('w20', 20, null),
    ('v1', 1, 'select * from todo where state = :state');
insert into t_resource (id, application_id, type, permission_type, is_mobile, link_type, action_content, showtotalrow, query_string) values
    ('M1', 'app2', 'mobilemenu', 'public', 'true', '01', 'w5', null, null), ('M2', 'app2', 'mobilemenu', 'public', 'true', '01', 'w20', null, null),
    ('M3', 'app2', 'mobilemenu', 'public', 'true', '01', 'w19', null, null), ('M4', 'app2', 'mobilemenu', 'public', 'false', null, null, null, null),
    ('D1', 'app2', 'menu', 'public', 'false', null, null, null, null),
    ('S1', 'app3', 'menu', 'public', 'false', '07', '''/portal/'' + params.getParameter(''application'') + ''?u='' + user.getId()', null, null),
    ('T1', 'app4', 'menu', 'public', 'false', '01', 'v1', 'true', '[{"paramKey":"state","paramValue":"open"}]'),
    ('T2', 'app4', 'menu', 'public', 'false', '01', 'v1', 'true', '[{"paramKey":"state","paramValue":"many"}]'),
    ('T3', 'app4', 'menu', 'public', 'false', '01', 'v1', 'false', '[{"paramKey":"state","paramValue":"open"}]'),
    ('P1', 'app5', 'menu', null, 'false', null, null, null, null), ('P2', 'app5', 'menu', null, 'false', null, null, null, null),
    ('P3', 'app5', 'menu', null, 'false', null, null, null, null);
create table todo (id int, state varchar);
insert into todo values (1, 'open'), (2, 'open'), (3, 'open'), (4, 'done'), (5, 'done');
insert into todo select 10 + x, 'many' from system_range(1, 150);
insert into t_rbac_permit values ('d2', 'u2', 'app5', false, 'P1'), ('d2', 'u2', 'app5', false, 'P3'), ('d2', 'u2', 'app5', true, 'P2');
