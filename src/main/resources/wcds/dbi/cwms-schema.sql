-- Tables of the database stand-in (wcds.dbi.OracleDataAccessFactory), run on each connect.
-- They carry the names and columns of the database views that the viewer's own SQL and the
-- stand-in's DAOs read; no rows are shipped.

create table if not exists cwms_v_office (
  office_id varchar(16) primary key,
  long_name varchar(80)
);

-- The office of each database user and the user's privilege bits (1 read, 2 write).
create table if not exists at_sec_user (
  user_id varchar(64) not null,
  office_id varchar(16) not null,
  privilege int default 3 not null,
  primary key (user_id, office_id)
);

create table if not exists cwms_v_loc (
  db_office_id varchar(16) not null,
  location_id varchar(57) not null,
  base_location_id varchar(24) not null,
  sub_location_id varchar(32),
  public_name varchar(57),
  long_name varchar(80),
  description varchar(512),
  location_kind_id varchar(32),
  location_type varchar(32),
  time_zone_name varchar(28),
  latitude varchar(32),
  longitude varchar(32),
  published_latitude varchar(32),
  published_longitude varchar(32),
  horizontal_datum varchar(16),
  elevation varchar(32),
  elev_unit_id varchar(16),
  vertical_datum varchar(16),
  nation_id varchar(48),
  state_initial varchar(2),
  county_name varchar(40),
  nearest_city varchar(50),
  bounding_office_id varchar(16),
  map_label varchar(50),
  active_flag varchar(1) default 'T',
  primary key (db_office_id, location_id)
);

create table if not exists cwms_v_ts_id (
  db_office_id varchar(16) not null,
  base_location_id varchar(24) not null,
  cwms_ts_id varchar(191) not null,
  location_id varchar(57) not null,
  unit_id varchar(16),
  interval_id varchar(16),
  active_flag varchar(1) default 'T',
  primary key (db_office_id, cwms_ts_id)
);

create table if not exists at_tsv (
  db_office_id varchar(16) not null,
  cwms_ts_id varchar(191) not null,
  date_time bigint not null,
  ts_value double,
  quality_code int default 0,
  primary key (db_office_id, cwms_ts_id, date_time)
);

create table if not exists at_loc_category (
  db_office_id varchar(16) not null,
  loc_category_id varchar(32) not null,
  loc_category_desc varchar(128),
  primary key (db_office_id, loc_category_id)
);

create table if not exists at_loc_group (
  db_office_id varchar(16) not null,
  loc_category_id varchar(32) not null,
  loc_group_id varchar(65) not null,
  loc_group_desc varchar(128),
  shared_loc_alias_id varchar(128),
  shared_loc_ref_id varchar(57),
  primary key (db_office_id, loc_category_id, loc_group_id)
);

create or replace view cwms_v_loc_cat_grp as
  select c.db_office_id cat_db_office_id, c.loc_category_id, c.loc_category_desc,
         g.db_office_id grp_db_office_id, g.loc_group_id, g.loc_group_desc,
         g.shared_loc_alias_id, g.shared_loc_ref_id
    from at_loc_category c
    left outer join at_loc_group g on g.loc_category_id = c.loc_category_id;

create table if not exists cwms_v_loc_grp_assgn (
  db_office_id varchar(16) not null,
  location_id varchar(57) not null,
  base_location_id varchar(24),
  category_id varchar(32) not null,
  category_office_id varchar(16),
  group_id varchar(65) not null,
  group_office_id varchar(16),
  alias_id varchar(128),
  attribute double,
  ref_location_id varchar(57),
  primary key (db_office_id, location_id, category_id, group_id)
);

create table if not exists at_ts_category (
  db_office_id varchar(16) not null,
  ts_category_id varchar(32) not null,
  ts_category_desc varchar(128),
  primary key (db_office_id, ts_category_id)
);

create table if not exists at_ts_group (
  db_office_id varchar(16) not null,
  ts_category_id varchar(32) not null,
  ts_group_id varchar(65) not null,
  ts_group_desc varchar(128),
  shared_ts_alias_id varchar(256),
  shared_ts_ref_id varchar(191),
  primary key (db_office_id, ts_category_id, ts_group_id)
);

create or replace view cwms_v_ts_cat_grp as
  select c.db_office_id cat_db_office_id, c.ts_category_id, c.ts_category_desc,
         g.db_office_id grp_db_office_id, g.ts_group_id, g.ts_group_desc,
         g.shared_ts_alias_id, g.shared_ts_ref_id
    from at_ts_category c
    left outer join at_ts_group g on g.ts_category_id = c.ts_category_id;

create table if not exists cwms_v_ts_grp_assgn (
  db_office_id varchar(16) not null,
  cwms_ts_id varchar(191) not null,
  category_id varchar(32) not null,
  group_id varchar(65) not null,
  alias_id varchar(256),
  ref_ts_id varchar(191),
  attribute int,
  primary key (db_office_id, cwms_ts_id, category_id, group_id)
);

create table if not exists cwms_v_rating_template (
  office_id varchar(16) not null,
  template_id varchar(289) not null,
  parameters_id varchar(256),
  independent_parameters varchar(256),
  dependent_parameter varchar(49),
  version varchar(32),
  rating_methods varchar(256),
  description varchar(256),
  template_code bigint,
  primary key (office_id, template_id)
);

create table if not exists cwms_v_rating_spec (
  office_id varchar(16) not null,
  rating_id varchar(380) not null,
  location_id varchar(57),
  template_id varchar(289),
  version varchar(32),
  source_agency varchar(32),
  active_flag varchar(1) default 'T',
  auto_update_flag varchar(1) default 'F',
  auto_activate_flag varchar(1) default 'F',
  auto_migrate_ext_flag varchar(1) default 'F',
  ind_rounding_specs varchar(256),
  dep_rounding_spec varchar(10),
  date_methods varchar(256),
  description varchar(256),
  aliased_item varchar(100),
  loc_alias_category varchar(32),
  loc_alias_group varchar(65),
  rating_spec_code bigint,
  template_code bigint,
  primary key (office_id, rating_id)
);

-- Column order matters: the viewer reads columns 4, 9, 10 and 11 by position.
create table if not exists cwms_v_rating (
  office_id varchar(16) not null,
  rating_code bigint not null primary key,
  parent_rating_code bigint,
  rating_id varchar(380) not null,
  location_id varchar(57),
  template_id varchar(289),
  version varchar(32),
  rating_spec_code bigint,
  effective_date timestamp not null,
  create_date timestamp not null,
  active_flag varchar(1) default 'T' not null,
  transition_date timestamp,
  native_units varchar(256),
  database_units varchar(256),
  formula varchar(1000),
  description varchar(256),
  aliased_item varchar(100),
  loc_alias_category varchar(32),
  loc_alias_group varchar(65),
  template_code bigint
);

create table if not exists cwms_v_location_level (
  office_id varchar(16) not null,
  location_level_id varchar(390) not null,
  level_date timestamp not null,
  constant_level double,
  level_unit varchar(16),
  primary key (office_id, location_level_id, level_date)
);

create table if not exists cwms_v_time_zone (
  time_zone_name varchar(28) primary key
);

create table if not exists cwms_v_state (
  state_initial varchar(2) primary key,
  name varchar(40)
);

create table if not exists cwms_v_county (
  county_id varchar(5) primary key,
  county_name varchar(40),
  state_initial varchar(2)
);
