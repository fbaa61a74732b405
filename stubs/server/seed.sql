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


-- (rows of issue 6 go here)

-- ==== issue 7: progress alerts, messages between parents and school ====

-- A class section (StudentClassDetails' SectionId); a class teacher teaches the sections of the
-- class in member.ClassName.
CREATE TABLE class_section (
  ClientId INT NOT NULL REFERENCES school,
  SectionId INT NOT NULL,
  ClassName VARCHAR(30) NOT NULL,
  PRIMARY KEY (ClientId, SectionId)
);

-- A progress alert to one pupil (class and roll number) from a teacher (SentBy = UserName).
CREATE TABLE progress_alert (
  AlertId INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
  ClientId INT NOT NULL REFERENCES school,
  SentBy VARCHAR(50) NOT NULL,
  SectionId VARCHAR(20),
  ClassName VARCHAR(30) NOT NULL,
  RollNo VARCHAR(10) NOT NULL,
  StudentName VARCHAR(100),
  MobileNo VARCHAR(100),
  Message VARCHAR(2000) NOT NULL,
  SentAt TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL
);

-- A parent's message about a pupil to the class teacher or the admin, and its reply.
CREATE TABLE school_message (
  MessageId INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,
  ClientId INT NOT NULL REFERENCES school,
  ClassName VARCHAR(30),
  RollNo VARCHAR(10),
  StudentName VARCHAR(100),
  MobileNo VARCHAR(15),
  MessageText VARCHAR(2000) NOT NULL,
  MessageFor VARCHAR(20) NOT NULL,            -- 'Class Teacher' or 'Admin'
  SentAt TIMESTAMP DEFAULT LOCALTIMESTAMP NOT NULL,
  ReplayStatus VARCHAR(1) DEFAULT '0' NOT NULL, -- '1' once replied
  ReplyMessage VARCHAR(2000),
  RepliedAt TIMESTAMP
);

-- Lata teaches Class 6A at Sunrise and has sent no alerts and had no messages yet.
INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode, ClassName, ClassTeacher, AdminId) VALUES
  (20, 'lata', 'lata123', 'Lata', 'Joshi', '9990011111', 'Faculty', 'F2001', 'Class 6A', '1', '0');

INSERT INTO class_section VALUES
  (3, 51, 'Class 5A'),
  (3, 32, 'Class 3B'),
  (20, 61, 'Class 6A');

INSERT INTO progress_alert (ClientId, SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo, Message, SentAt) VALUES
  (3, 'meena', '51', 'Class 5A', '7', 'Rahul Sharma', '9990001111', 'Rahul did very well in the maths test.', TIMESTAMP '2024-07-15 10:30:00');

INSERT INTO school_message (ClientId, ClassName, RollNo, StudentName, MobileNo, MessageText, MessageFor, SentAt, ReplayStatus, ReplyMessage, RepliedAt) VALUES
  (3, 'Class 5A', '7', 'Rahul Sharma', '9990001111', 'Rahul will be absent on Friday.', 'Class Teacher', TIMESTAMP '2024-07-16 08:15:00', '1',
   'Noted, thank you. Please send a leave note.', TIMESTAMP '2024-07-16 12:40:00'),
  (3, 'Class 5A', '8', 'Priya Singh', '9990002222', 'Can Priya get extra help in science?', 'Class Teacher', TIMESTAMP '2024-07-17 09:00:00', '0',
   NULL, NULL);

-- ==== issue 8: photo gallery ====


-- (rows of issue 8 go here)
