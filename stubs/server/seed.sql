-- Schema and seed data of the stand-in school server (stubs/server), which stands in for the
-- schools' SOAP web services and the push-registration endpoint. Run into a new H2 database whose
-- identifiers keep their case, so column names and aliases are the SOAP field names.

-- A school; Code is the "@schoolcode" of its user ids. The flag columns are the dashboard buttons
-- of DynamicButtonToAppsNew ('1' or '2' shows one); the features with no screen default to off.
CREATE TABLE school (
  ClientId INT PRIMARY KEY,
  Code VARCHAR(20) NOT NULL UNIQUE,
  Name VARCHAR(100) NOT NULL,
  ProjectType VARCHAR(5) NOT NULL,            -- '.net' or 'asp'
  Paid BOOLEAN DEFAULT TRUE NOT NULL,         -- FALSE: the login answers "Not Paid"
  WeekStartDay VARCHAR(10) DEFAULT 'MONDAY' NOT NULL,
  WeekEnd1 VARCHAR(10) DEFAULT 'SUNDAY' NOT NULL,   -- ' ' = none
  WeekEnd2 VARCHAR(10) DEFAULT ' ' NOT NULL,
  WeekEnd3 VARCHAR(10) DEFAULT ' ' NOT NULL,
  SMS VARCHAR(1) DEFAULT '1', News VARCHAR(1) DEFAULT '1', TimeTable VARCHAR(1) DEFAULT '1',
  Alert VARCHAR(1) DEFAULT '1', Assignment VARCHAR(1) DEFAULT '1', ProgressAlert VARCHAR(1) DEFAULT '1',
  Library VARCHAR(1) DEFAULT '0', MsgToSchool VARCHAR(1) DEFAULT '1', FeeDue VARCHAR(1) DEFAULT '1',
  MsgFromParent VARCHAR(1) DEFAULT '1', PhotoGallery VARCHAR(1) DEFAULT '1', BusAlert VARCHAR(1) DEFAULT '1',
  BusDetail VARCHAR(1) DEFAULT '1', Communication VARCHAR(1) DEFAULT '1', Calendar VARCHAR(1) DEFAULT '1',
  Syllabus VARCHAR(1) DEFAULT '1', OpinionPoll VARCHAR(1) DEFAULT '1', ClassAttendance VARCHAR(1) DEFAULT '0',
  BusAttendance VARCHAR(1) DEFAULT '0', FeeStructure VARCHAR(1) DEFAULT '1', ParentBusAttendance VARCHAR(1) DEFAULT '0',
  CompressGallery VARCHAR(1) DEFAULT '1', AssignmentMark VARCHAR(1) DEFAULT '0',
  -- the SOAP endpoint the gallery pager uses when only CompressGallery is on
  CompressPath VARCHAR(200) DEFAULT 'http://m.gallery-service.example/webservice/webservice_PhotoGallery.asmx' NOT NULL
);

-- A pupil.
CREATE TABLE student (
  ClientId INT NOT NULL REFERENCES school,
  StudentCode VARCHAR(20) NOT NULL,
  FirstName VARCHAR(50) NOT NULL,
  LastName VARCHAR(50) NOT NULL,
  ClassName VARCHAR(30) NOT NULL,             -- "Class <section>": the app sends the second word
  RollNo VARCHAR(10) NOT NULL,
  PRIMARY KEY (ClientId, StudentCode)
);

-- A user who logs in as UserName@Code with Password. Category Parent, Student or Faculty; another
-- value (Admin, Staff) gets the "other" dashboard unless AdminId is '1'. A Student's MemberCode is
-- its StudentCode; ClassName is a faculty member's own class.
CREATE TABLE member (
  ClientId INT NOT NULL REFERENCES school,
  UserName VARCHAR(50) NOT NULL,
  Password VARCHAR(50) NOT NULL,
  FirstName VARCHAR(50) NOT NULL,
  LastName VARCHAR(50) NOT NULL,
  Mobile VARCHAR(15) NOT NULL,                -- not 10 digits: the login answers "Invalid Mobile No"
  Category VARCHAR(20) NOT NULL,
  MemberCode VARCHAR(20) NOT NULL,
  ClassName VARCHAR(30),
  ClassTeacher VARCHAR(1) DEFAULT '0' NOT NULL,
  AdminId VARCHAR(1) DEFAULT '0' NOT NULL,
  PRIMARY KEY (ClientId, UserName),
  UNIQUE (ClientId, MemberCode)
);

-- A parent's (MemberCode) children.
CREATE TABLE parent_child (
  ClientId INT NOT NULL REFERENCES school,
  ParentCode VARCHAR(20) NOT NULL,
  StudentCode VARCHAR(20) NOT NULL,
  PRIMARY KEY (ClientId, ParentCode, StudentCode)
);

-- A device registered for push messages (POST register.php).
CREATE TABLE device (
  RegId VARCHAR(4096) PRIMARY KEY,
  Name VARCHAR(100),
  Email VARCHAR(100),
  Registered TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Green Valley School: .net, gallery Wings -> Year (client id 3).
-- Hill View Academy: .net, gallery Category -> Year (48); SMS shown by flag '2', no opinion poll.
-- Sunrise Public School: asp with the month-wise syllabus (20), gallery Year -> Category (20).
-- Oak Tree School has not paid.
INSERT INTO school (ClientId, Code, Name, ProjectType) VALUES
  (3, 'gvs', 'Green Valley School', '.net'),
  (20, 'sunrise', 'Sunrise Public School', 'asp');
INSERT INTO school (ClientId, Code, Name, ProjectType, WeekEnd2, SMS, OpinionPoll) VALUES
  (48, 'hill', 'Hill View Academy', '.net', 'SATURDAY', '2', '0');
INSERT INTO school (ClientId, Code, Name, ProjectType, Paid) VALUES
  (5, 'oak', 'Oak Tree School', '.net', FALSE);

INSERT INTO student VALUES
  (3, 'S1001', 'Rahul', 'Sharma', 'Class 5A', '7'),
  (3, 'S1002', 'Priya', 'Singh', 'Class 5A', '8'),
  (3, 'S1003', 'Arjun', 'Singh', 'Class 3B', '4'),
  (3, 'S1004', 'Kiran', 'Patel', 'Class 5A', '9'),
  (20, 'S2001', 'Ravi', 'Kumar', 'Class 6A', '3'),
  (20, 'S2002', 'Mohan', 'Das', 'Class 6A', '5'),
  (48, 'S4801', 'Tara', 'Nair', 'Class 4C', '2'),
  (5, 'S5001', 'Dev', 'Rao', 'Class 2A', '1');

INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode, ClassName, ClassTeacher, AdminId) VALUES
  (3, 'anita', 'anita123', 'Anita', 'Sharma', '9990001111', 'Parent', 'P1001', NULL, '0', '0'),
  (3, 'vikram', 'vikram123', 'Vikram', 'Singh', '9990002222', 'Parent', 'P1002', NULL, '0', '0'),
  (3, 'kiran', 'kiran123', 'Kiran', 'Patel', '9990003333', 'Student', 'S1004', NULL, '0', '0'),
  (3, 'meena', 'meena123', 'Meena', 'Iyer', '9990004444', 'Faculty', 'F1001', 'Class 5A', '1', '0'),
  (3, 'admin', 'admin123', 'Asha', 'Verma', '9990005555', 'Admin', 'A1001', NULL, '0', '1'),
  (3, 'ramesh', 'ramesh123', 'Ramesh', 'Gupta', '9990006666', 'Staff', 'E1001', NULL, '0', '0'),
  (3, 'sunil', 'sunil123', 'Sunil', 'Mehta', '', 'Parent', 'P1003', NULL, '0', '0'),
  (20, 'ravi', 'ravi123', 'Ravi', 'Kumar', '9990007777', 'Student', 'S2001', NULL, '0', '0'),
  (20, 'geeta', 'geeta123', 'Geeta', 'Das', '9990008888', 'Parent', 'P2001', NULL, '0', '0'),
  (48, 'tara', 'tara123', 'Tara', 'Nair', '9990009999', 'Student', 'S4801', NULL, '0', '0'),
  (5, 'dev', 'dev123', 'Dev', 'Rao', '9990010000', 'Student', 'S5001', NULL, '0', '0');

INSERT INTO parent_child VALUES
  (3, 'P1001', 'S1001'),
  (3, 'P1002', 'S1002'),
  (3, 'P1002', 'S1003'),
  (20, 'P2001', 'S2002');

-- ==== issue 4: SMS, alerts, news, communication, calendar, opinion poll ====


-- (rows of issue 4 go here)

-- ==== issue 5: timetable, syllabus, assignments ====


-- (rows of issue 5 go here)

-- ==== issue 6: fee structure, fee due, bus details, bus alerts ====

-- A fee head of a class section (SClass: the second word of a ClassName, e.g. '5A'), in Pos order.
CREATE TABLE fee_head (
  ClientId INT NOT NULL REFERENCES school,
  SClass VARCHAR(10) NOT NULL,
  Pos INT NOT NULL,
  FeeHead VARCHAR(50) NOT NULL,               -- a first word "Bus" or "Transport" shows "(if using bus facility)"
  Frequency VARCHAR(20) NOT NULL,             -- ' ' = none
  Amount VARCHAR(20) NOT NULL,
  PRIMARY KEY (ClientId, SClass, Pos)
);

-- A pupil's fee balance per fee; a pupil with no row has no fee bill generated ("No Dues").
CREATE TABLE fee_due (
  ClientId INT NOT NULL REFERENCES school,
  StudentCode VARCHAR(20) NOT NULL,
  Pos INT NOT NULL,
  FeeName VARCHAR(50) NOT NULL,
  Balance DECIMAL(10, 2) NOT NULL,            -- 0 = paid ("NO DEW")
  PRIMARY KEY (ClientId, StudentCode, Pos)
);

-- A school bus route.
CREATE TABLE bus_route (
  ClientId INT NOT NULL REFERENCES school,
  RouteId VARCHAR(10) NOT NULL,
  RouteName VARCHAR(50) NOT NULL,
  BusNo VARCHAR(20) NOT NULL,
  PRIMARY KEY (ClientId, RouteId)
);

-- A stop of a route, in Pos order.
CREATE TABLE bus_stop (
  ClientId INT NOT NULL,
  RouteId VARCHAR(10) NOT NULL,
  Pos INT NOT NULL,
  Area VARCHAR(50) NOT NULL,
  PickingDropPoint VARCHAR(50) NOT NULL,
  PickingTime VARCHAR(10) NOT NULL,
  DropTime VARCHAR(10) NOT NULL,
  PRIMARY KEY (ClientId, RouteId, Pos),
  FOREIGN KEY (ClientId, RouteId) REFERENCES bus_route
);

-- A pupil who uses the transport: the route and stop (CommmemId is the pupil's StudentCode).
CREATE TABLE bus_passenger (
  ClientId INT NOT NULL,
  CommmemId VARCHAR(20) NOT NULL,
  RouteId VARCHAR(10) NOT NULL,
  Pos INT NOT NULL,
  PRIMARY KEY (ClientId, CommmemId),
  FOREIGN KEY (ClientId, RouteId, Pos) REFERENCES bus_stop
);

-- A bus alert as a passenger receives it (BusRouteAlertInsert stores one per passenger reached).
CREATE TABLE bus_alert (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  ClientId INT NOT NULL,
  CommmemId VARCHAR(20) NOT NULL,
  MessageText VARCHAR(1000) NOT NULL,
  SentBy VARCHAR(50),
  SentOn TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL
);

-- Class 5A has a fee structure, Class 3B none. Rahul (anita's child) owes two fees and has paid one;
-- Priya owes one; Arjun has paid all; Kiran has no fee bill.
INSERT INTO fee_head VALUES
  (3, '5A', 1, 'Tuition Fee', 'Monthly', '1500'),
  (3, '5A', 2, 'Computer Fee', 'Quarterly', '600'),
  (3, '5A', 3, 'Bus Fee', 'Monthly', '800'),
  (3, '5A', 4, 'Admission Fee', ' ', '5000'),
  (20, '6A', 1, 'Tuition Fee', 'Monthly', '1200');
INSERT INTO fee_due VALUES
  (3, 'S1001', 1, 'Tuition Fee', 1500.00),
  (3, 'S1001', 2, 'Computer Fee', 0),
  (3, 'S1001', 3, 'Bus Fee', 800.50),
  (3, 'S1002', 1, 'Tuition Fee', 1500.00),
  (3, 'S1003', 1, 'Tuition Fee', 0);

-- Rahul and Priya ride the North Route, Arjun the South Route; the East Route has no stops or
-- passengers yet; Kiran does not use the transport.
INSERT INTO bus_route VALUES
  (3, '1', 'North Route', 'DL-1PC-0101'),
  (3, '2', 'South Route', 'DL-1PC-0202'),
  (3, '3', 'East Route', 'DL-1PC-0303');
INSERT INTO bus_stop VALUES
  (3, '1', 1, 'Model Town', 'Gate 2', '07:10', '14:20'),
  (3, '1', 2, 'Civil Lines', 'Metro Station', '07:25', '14:05'),
  (3, '2', 1, 'Green Park', 'Market', '07:05', '14:30');
INSERT INTO bus_passenger VALUES
  (3, 'S1001', '1', 1),
  (3, 'S1002', '1', 2),
  (3, 'S1003', '2', 1);
INSERT INTO bus_alert (ClientId, CommmemId, MessageText, SentBy, SentOn) VALUES
  (3, 'S1001', 'The North Route bus leaves 10 minutes early tomorrow.', 'admin', TIMESTAMP '2025-07-14 16:30:00');

-- ==== issue 7: progress alerts, messages between parents and school ====


-- (rows of issue 7 go here)

-- ==== issue 8: photo gallery ====


-- (rows of issue 8 go here)
