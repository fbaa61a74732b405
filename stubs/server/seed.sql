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

-- A class's period on a working day (upper-case English name), taught by a faculty member. A day
-- with no periods is answered "Period Details Not Defined".
CREATE TABLE timetable (
  ClientId INT NOT NULL REFERENCES school,
  ClassName VARCHAR(30) NOT NULL,
  WeekDay VARCHAR(10) NOT NULL,
  Period INT NOT NULL,
  StartTime VARCHAR(5) NOT NULL,             -- hh:mm, ':' = not set
  EndTime VARCHAR(5) NOT NULL,
  Subject VARCHAR(50) NOT NULL,
  FacultyCode VARCHAR(20) NOT NULL,           -- member.MemberCode
  PRIMARY KEY (ClientId, ClassName, WeekDay, Period)
);

-- The .net syllabus: a class (ClassId) and its sections, the class's subjects, and each subject's
-- chapters by month (1-12); Name is the chapter's author.
CREATE TABLE class_section (
  ClientId INT NOT NULL REFERENCES school,
  ClassSectionId INT NOT NULL,
  ClassId INT NOT NULL,
  ClassName VARCHAR(30) NOT NULL,
  PRIMARY KEY (ClientId, ClassSectionId)
);
CREATE TABLE subject (
  ClientId INT NOT NULL REFERENCES school,
  SubjectId INT NOT NULL,
  ClassId INT NOT NULL,
  SubjectName VARCHAR(50) NOT NULL,
  PRIMARY KEY (ClientId, SubjectId)
);
CREATE TABLE chapter (
  ClientId INT NOT NULL REFERENCES school,
  SubjectId INT NOT NULL,
  MonthNo INT NOT NULL,
  ChapterName VARCHAR(100) NOT NULL,
  TopicName VARCHAR(100) NOT NULL,
  SubTopicName VARCHAR(100) NOT NULL,
  Name VARCHAR(100) NOT NULL
);

-- The asp syllabus: a class's subject text (HTML) for a month (1-12).
CREATE TABLE syllabus_text (
  ClientId INT NOT NULL REFERENCES school,
  ClassName VARCHAR(30) NOT NULL,
  MonthNo INT NOT NULL,
  Subject VARCHAR(50) NOT NULL,
  Topic VARCHAR(2000) NOT NULL,
  ComposedBy VARCHAR(100) NOT NULL,
  PRIMARY KEY (ClientId, ClassName, MonthNo, Subject)
);

-- Work a faculty member set for a class; pending until DateTo has passed. FilePath is the URL of
-- the attached file (' ' = none).
CREATE TABLE assignment (
  ClientId INT NOT NULL REFERENCES school,
  Id INT NOT NULL,
  StudentClass VARCHAR(30) NOT NULL,
  FacultyCode VARCHAR(20) NOT NULL,
  PaperName VARCHAR(100) NOT NULL,
  Subject VARCHAR(50) NOT NULL,               -- ' ' = none
  Type VARCHAR(30) NOT NULL,
  DateFrom DATE NOT NULL,
  DateTo DATE NOT NULL,
  FilePath VARCHAR(200) NOT NULL,
  PRIMARY KEY (ClientId, Id)
);

-- Green Valley's Class 5A has no periods on Saturday and Friday's games have no end time set;
-- Meena teaches 5A and 3B.
INSERT INTO timetable VALUES
  (3, 'Class 5A', 'MONDAY', 1, '09:00', '09:40', 'Mathematics', 'F1001'),
  (3, 'Class 5A', 'MONDAY', 2, '09:40', '10:20', 'English', 'F1001'),
  (3, 'Class 5A', 'TUESDAY', 1, '09:00', '09:40', 'Science', 'F1001'),
  (3, 'Class 5A', 'WEDNESDAY', 1, '09:00', '09:40', 'English', 'F1001'),
  (3, 'Class 5A', 'THURSDAY', 1, '09:00', '09:40', 'Mathematics', 'F1001'),
  (3, 'Class 5A', 'FRIDAY', 1, '09:00', '09:40', 'Science', 'F1001'),
  (3, 'Class 5A', 'FRIDAY', 2, '12:30', ':', 'Games', 'F1001'),
  (3, 'Class 3B', 'MONDAY', 3, '10:40', '11:20', 'Mathematics', 'F1001');

-- Green Valley's Class 5A has a syllabus for April and May; Class 3B has none.
INSERT INTO class_section VALUES (3, 51, 5, 'Class 5A');
INSERT INTO subject VALUES (3, 501, 5, 'English'), (3, 502, 5, 'Mathematics');
INSERT INTO chapter VALUES
  (3, 501, 4, 'The Little Bird', 'Reading', 'New words', 'Meena Iyer'),
  (3, 501, 4, 'Nouns', 'Grammar', 'Proper nouns', 'Meena Iyer'),
  (3, 502, 4, 'Fractions', 'Parts of a whole', 'Like fractions', 'Meena Iyer'),
  (3, 502, 5, 'Decimals', 'Tenths', 'Money', 'Meena Iyer');

-- Sunrise's Class 6A and Class 7B each have a syllabus for some months, between them all twelve.
INSERT INTO student VALUES (20, 'S2003', 'Neha', 'Joshi', 'Class 7B', '2');
INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode) VALUES
  (20, 'neha', 'neha123', 'Neha', 'Joshi', '9990011111', 'Student', 'S2003');
INSERT INTO syllabus_text VALUES
  (20, 'Class 6A', 4, 'English', '<p>Poem: <b>The Brook</b></p>', 'Mr. Rao'),
  (20, 'Class 6A', 4, 'Hindi', '<h3>कविता: वह चिड़िया जो</h3>', 'Mrs. Sharma'),
  (20, 'Class 6A', 5, 'Mathematics', '<p>Integers</p>', 'Mr. Rao'),
  (20, 'Class 6A', 7, 'Science', '<p>Food: where does it come from?</p>', 'Mr. Rao'),
  (20, 'Class 6A', 8, 'Sanskrit', '<h3>शब्द रूप: बालक</h3>', 'Mrs. Sharma'),
  (20, 'Class 6A', 10, 'English', '<p>Grammar: tenses</p>', 'Mr. Rao'),
  (20, 'Class 6A', 11, 'Mathematics', '<p>Ratio and proportion</p>', 'Mr. Rao'),
  (20, 'Class 7B', 1, 'English', '<p>Letter writing</p>', 'Mr. Rao'),
  (20, 'Class 7B', 2, 'Mathematics', '<p>Simple equations</p>', 'Mr. Rao'),
  (20, 'Class 7B', 3, 'Science', '<p>Heat</p>', 'Mr. Rao'),
  (20, 'Class 7B', 6, 'English', '<p>Story: <b>Three Questions</b></p>', 'Mr. Rao'),
  (20, 'Class 7B', 9, 'Hindi', '<h3>हम पंछी उन्मुक्त गगन के</h3>', 'Mrs. Sharma'),
  (20, 'Class 7B', 12, 'Mathematics', '<p>Lines and angles</p>', 'Mr. Rao');

-- Green Valley's Class 5A has two pieces of work pending (one with a file) and one past.
INSERT INTO assignment VALUES
  (3, 1, 'Class 5A', 'F1001', 'Fractions worksheet', 'Mathematics', 'Homework', DATEADD(DAY, -2, CURRENT_DATE),
   DATEADD(DAY, 5, CURRENT_DATE), 'http://m.schoolservice.example/assignments/fractions-worksheet.txt'),
  (3, 2, 'Class 5A', 'F1001', 'Science fair model', ' ', 'Project', DATEADD(DAY, -1, CURRENT_DATE),
   DATEADD(DAY, 10, CURRENT_DATE), ' '),
  (3, 3, 'Class 5A', 'F1001', 'Tables 2 to 10', 'Mathematics', 'Homework', DATEADD(DAY, -20, CURRENT_DATE),
   DATEADD(DAY, -10, CURRENT_DATE), ' ');

-- ==== issue 6: fee structure, fee due, bus details, bus alerts ====


-- (rows of issue 6 go here)

-- ==== issue 7: progress alerts, messages between parents and school ====


-- (rows of issue 7 go here)

-- ==== issue 8: photo gallery ====


-- (rows of issue 8 go here)
