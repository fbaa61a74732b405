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

-- An SMS to a mobile number about the pupil with RollNo (NULL: to a staff member), and an alert.
CREATE TABLE sms (
  ClientId INT NOT NULL REFERENCES school,
  MobileNo VARCHAR(15) NOT NULL,
  RollNo VARCHAR(10),
  Sms VARCHAR(500) NOT NULL,
  SentOn TIMESTAMP NOT NULL
);
CREATE TABLE alert (
  ClientId INT NOT NULL REFERENCES school,
  MobileNo VARCHAR(15) NOT NULL,
  Name VARCHAR(100) NOT NULL,                 -- who sent it
  Sms VARCHAR(500) NOT NULL,
  SentOn TIMESTAMP NOT NULL
);
-- A news item; URL is the page it opens.
CREATE TABLE news (
  ClientId INT NOT NULL REFERENCES school,
  Subject VARCHAR(200) NOT NULL,
  NewsDate DATE NOT NULL,
  URL VARCHAR(300) NOT NULL
);
-- A communication message and its recipients (MemberCode). FilePath lists the attachment URLs
-- ('~'-separated, 'NA' = none), FileName their names in the same order.
CREATE TABLE comm_message (
  ClientId INT NOT NULL REFERENCES school,
  MId INT NOT NULL,
  Subject VARCHAR(200) NOT NULL,
  SendDate DATE NOT NULL,
  Sender VARCHAR(100) NOT NULL,
  Body VARCHAR(4000) NOT NULL,                -- HTML
  FilePath VARCHAR(1000) DEFAULT 'NA' NOT NULL,
  FileName VARCHAR(500) DEFAULT ' ' NOT NULL,
  PRIMARY KEY (ClientId, MId)
);
CREATE TABLE comm_inbox (
  ClientId INT NOT NULL,
  MId INT NOT NULL,
  MemberCode VARCHAR(20) NOT NULL,
  FOREIGN KEY (ClientId, MId) REFERENCES comm_message
);
-- A day in the school calendar; Description ' ' = none.
CREATE TABLE calendar_event (
  ClientId INT NOT NULL REFERENCES school,
  EventDate DATE NOT NULL,
  Category VARCHAR(50) NOT NULL,
  Description VARCHAR(200) DEFAULT ' ' NOT NULL
);
-- An opinion poll (the school's newest is the current one) and the members' answers (1 or 2).
CREATE TABLE poll (
  ClientId INT NOT NULL REFERENCES school,
  OPid INT NOT NULL,
  Question VARCHAR(300) NOT NULL,
  Option1 VARCHAR(100) NOT NULL,
  Option2 VARCHAR(100) NOT NULL,
  PRIMARY KEY (ClientId, OPid)
);
CREATE TABLE poll_answer (
  ClientId INT NOT NULL,
  OPid INT NOT NULL,
  MemberId VARCHAR(20) NOT NULL,
  Answer INT NOT NULL,
  PRIMARY KEY (ClientId, OPid, MemberId),
  FOREIGN KEY (ClientId, OPid) REFERENCES poll
);

-- Anita (Rahul, roll 7), Vikram (Priya 8, Arjun 4), Kiran (9) and Meena have SMS; Ramesh has none.
INSERT INTO sms VALUES
  (3, '9990001111', '7', 'Rahul was absent today.', '2026-11-20 09:30:00'),
  (3, '9990001111', '7', 'PTM on Saturday at 10 AM.', '2026-11-25 16:00:00'),
  (3, '9990002222', '8', 'Priya won the quiz contest.', '2026-11-21 12:15:00'),
  (3, '9990002222', '4', 'Arjun needs to submit his project.', '2026-11-22 11:00:00'),
  (3, '9990003333', '9', 'Kiran, your library book is due.', '2026-11-23 10:45:00'),
  (3, '9990004444', NULL, 'Staff meeting at 3 PM.', '2026-11-24 08:00:00'),
  (20, '9990007777', '3', 'Ravi, sports trials on Monday.', '2026-11-26 09:00:00');
INSERT INTO alert VALUES
  (3, '9990001111', 'Principal', 'School closed tomorrow due to rain.', '2026-11-18 18:00:00'),
  (3, '9990001111', 'Transport', 'Bus 4 will be 15 minutes late.', '2026-11-27 07:10:00'),
  (3, '9990003333', 'Principal', 'School closed tomorrow due to rain.', '2026-11-18 18:00:00'),
  (3, '9990004444', 'Principal', 'School closed tomorrow due to rain.', '2026-11-18 18:00:00');
-- Sunrise has no news.
INSERT INTO news VALUES
  (3, 'Annual Sports Day', '2026-11-10', 'http://m.newsportal.example/comm/sports-day.html'),
  (3, 'Science fair winners', '2026-11-28', 'http://m.newsportal.example/comm/science-fair.html');
-- .net: one attachment, two attachments, none; asp: one attachment, two attachments.
INSERT INTO comm_message VALUES
  (3, 101, 'Holiday list', '2026-11-02', 'Principal', '<p>Please find the <b>holiday list</b> attached.</p>',
   'http://m.schoolportal.example/comm/holidays.txt', ' '),
  (3, 102, 'Exam schedule', '2026-11-15', 'Exam Cell', '<p>The exam <i>timetable</i> and syllabus are attached.</p>',
   'http://m.schoolportal.example/comm/exam-timetable.txt~http://m.schoolportal.example/comm/exam-syllabus.txt', ' '),
  (3, 103, 'Annual day', '2026-11-29', 'Principal', '<p>The annual day is on 20 December.</p>', 'NA', ' '),
  (20, 201, 'Fee circular', '2026-11-05', 'Office', '<p>Fees for the next term are due.</p>',
   'http://m.schoolportal.example/comm/holidays.txt', 'fee-circular.txt'),
  (20, 202, 'Term papers', '2026-11-19', 'Exam Cell', '<p>Two papers for the term.</p>',
   'http://m.schoolportal.example/comm/exam-timetable.txt~http://m.schoolportal.example/comm/exam-syllabus.txt',
   'term-timetable.txt~term-syllabus.txt');
INSERT INTO comm_inbox VALUES
  (3, 101, 'S1004'), (3, 102, 'S1004'), (3, 103, 'S1004'), (3, 101, 'P1001'), (3, 103, 'P1001'),
  (3, 101, 'F1001'), (20, 201, 'S2001'), (20, 202, 'S2001');
-- Green Valley has days in last, this and next month, none two months away; Sunrise has none.
INSERT INTO calendar_event VALUES
  (3, DATEADD(DAY, 14, DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_DATE))), 'Event', 'Parent-teacher meeting'),
  (3, DATEADD(DAY, 4, DATE_TRUNC(MONTH, CURRENT_DATE)), 'Holiday', ' '),
  (3, DATEADD(DAY, 19, DATE_TRUNC(MONTH, CURRENT_DATE)), 'Event', 'Annual Sports Day'),
  (3, DATEADD(DAY, 9, DATEADD(MONTH, 1, DATE_TRUNC(MONTH, CURRENT_DATE))), 'Exam', 'Half-yearly exams begin');
-- Green Valley's current poll (2) has three answers; Sunrise has no poll.
INSERT INTO poll VALUES
  (3, 1, 'Should the school start a music club?', 'Yes', 'No'),
  (3, 2, 'Should the winter break start a week earlier?', 'Yes', 'No');
INSERT INTO poll_answer VALUES
  (3, 1, 'S1004', 1), (3, 2, 'A1001', 1), (3, 2, 'F1001', 1), (3, 2, 'E1001', 2);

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
  SectionId INT NOT NULL,
  ClassId INT NOT NULL,
  ClassName VARCHAR(30) NOT NULL,
  PRIMARY KEY (ClientId, SectionId)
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

-- class_section (issue 5's table) gives StudentClassDetails' SectionId; a class teacher teaches the
-- sections of the class in member.ClassName.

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
  (3, 32, 3, 'Class 3B'),
  (20, 61, 6, 'Class 6A');

INSERT INTO progress_alert (ClientId, SentBy, SectionId, ClassName, RollNo, StudentName, MobileNo, Message, SentAt) VALUES
  (3, 'meena', '51', 'Class 5A', '7', 'Rahul Sharma', '9990001111', 'Rahul did very well in the maths test.', TIMESTAMP '2024-07-15 10:30:00');

INSERT INTO school_message (ClientId, ClassName, RollNo, StudentName, MobileNo, MessageText, MessageFor, SentAt, ReplayStatus, ReplyMessage, RepliedAt) VALUES
  (3, 'Class 5A', '7', 'Rahul Sharma', '9990001111', 'Rahul will be absent on Friday.', 'Class Teacher', TIMESTAMP '2024-07-16 08:15:00', '1',
   'Noted, thank you. Please send a leave note.', TIMESTAMP '2024-07-16 12:40:00'),
  (3, 'Class 5A', '8', 'Priya Singh', '9990002222', 'Can Priya get extra help in science?', 'Class Teacher', TIMESTAMP '2024-07-17 09:00:00', '0',
   NULL, NULL);

-- ==== issue 8: photo gallery ====
-- The gallery schools' routes (by client id): Green Valley School (3) wings -> years -> categories
-- -> albums; Sunrise Public School (20) years -> categories -> albums; Hill View Academy (48) and
-- Riverside School (49) categories -> years -> albums; Lakeside School (12) years -> albums, with
-- only the compressed gallery on, so its pager asks the endpoint in CompressPath.
INSERT INTO school (ClientId, Code, Name, ProjectType, PhotoGallery) VALUES
  (12, 'lake', 'Lakeside School', '.net', '0');
INSERT INTO school (ClientId, Code, Name, ProjectType) VALUES
  (49, 'river', 'Riverside School', '.net');
INSERT INTO student VALUES
  (12, 'S1201', 'Neha', 'Joshi', 'Class 7B', '11'),
  (49, 'S4901', 'Omar', 'Khan', 'Class 8A', '6');
INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode) VALUES
  (12, 'neha', 'neha123', 'Neha', 'Joshi', '9990011111', 'Student', 'S1201'),
  (49, 'omar', 'omar123', 'Omar', 'Khan', '9990012222', 'Student', 'S4901');

-- An album (KeyWord) of a session year, under a wing (client 3 only) and a category (none for
-- schools that go from years straight to albums).
CREATE TABLE gallery_album (
  ClientId INT NOT NULL REFERENCES school,
  KeyWordId INT NOT NULL,
  KeyWord VARCHAR(100) NOT NULL,
  SessionYear VARCHAR(10) NOT NULL,
  Wing VARCHAR(50),
  CategoryID INT,
  Category VARCHAR(100),
  PRIMARY KEY (ClientId, KeyWordId)
);

-- An album's images in ImageId order: image and thumbnail URLs (the files under
-- files/gallery/, which the server serves for any host); a thumbnail of just the site root means
-- none.
CREATE TABLE gallery_image (
  ClientId INT NOT NULL REFERENCES school,
  ImageId INT NOT NULL,
  KeyWordId INT NOT NULL,
  SubjectImageName VARCHAR(100) NOT NULL,
  Filepath VARCHAR(200) NOT NULL,
  TFilepath VARCHAR(200) NOT NULL,
  PRIMARY KEY (ClientId, ImageId),
  FOREIGN KEY (ClientId, KeyWordId) REFERENCES gallery_album
);

INSERT INTO gallery_album VALUES
  (3, 301, 'Relay Race', '2024-25', 'Primary Wing', 31, 'Sports Day'),
  (3, 302, 'Prize Giving', '2024-25', 'Primary Wing', 31, 'Sports Day'),
  (3, 303, 'Group Dance', '2023-24', 'Senior Wing', 32, 'Annual Function'),
  (20, 2001, 'Working Models', '2024-25', NULL, 21, 'Science Fair'),
  (20, 2002, 'Zoo Visit', '2023-24', NULL, 22, 'Excursion'),
  (48, 4801, 'Football Final', '2024-25', NULL, 481, 'Sports'),
  (48, 4802, 'Drawing Contest', '2023-24', NULL, 482, 'Art'),
  (49, 4901, 'Tree Planting', '2024-25', NULL, 491, 'Green Day'),
  (12, 1201, 'Flag Hoisting', '2024-25', NULL, NULL, NULL),
  (12, 1202, 'Sports Meet', '2023-24', NULL, NULL, NULL);
INSERT INTO gallery_image VALUES
  (3, 3011, 301, 'Relay Race 1', 'http://m.schoolportal.example/gallery/g301-1.png', 'http://m.schoolportal.example/gallery/g301-1t.png'),
  (3, 3012, 301, 'Relay Race 2', 'http://m.schoolportal.example/gallery/g301-2.png', 'http://m.schoolportal.example/gallery/g301-2t.png'),
  (3, 3013, 301, 'Relay Race 3', 'http://m.schoolportal.example/gallery/g301-3.png', 'http://m.schoolportal.example/gallery/g301-3t.png'),
  (3, 3031, 303, 'Group Dance 1', 'http://m.schoolportal.example/gallery/g303-1.png', 'http://m.schoolportal.example/gallery/g303-1t.png'),
  (3, 3032, 303, 'Group Dance 2', 'http://m.schoolportal.example/gallery/g303-2.png', 'http://www.school-site.example'),
  (20, 20011, 2001, 'Working Models 1', 'http://m.schoolportal.example/gallery/g2001-1.png', 'http://m.schoolportal.example/gallery/g2001-1t.png'),
  (20, 20012, 2001, 'Working Models 2', 'http://m.schoolportal.example/gallery/g2001-2.png', 'http://m.schoolportal.example/gallery/g2001-2t.png'),
  (20, 20021, 2002, 'Zoo Visit 1', 'http://m.schoolportal.example/gallery/g2002-1.png', 'http://m.schoolportal.example/gallery/g2002-1t.png'),
  (20, 20022, 2002, 'Zoo Visit 2', 'http://m.schoolportal.example/gallery/g2002-2.png', 'http://m.schoolportal.example/gallery/g2002-2t.png'),
  (48, 48011, 4801, 'Football Final 1', 'http://m.schoolportal.example/gallery/g4801-1.png', 'http://m.schoolportal.example/gallery/g4801-1t.png'),
  (48, 48012, 4801, 'Football Final 2', 'http://m.schoolportal.example/gallery/g4801-2.png', 'http://m.schoolportal.example/gallery/g4801-2t.png'),
  (48, 48021, 4802, 'Drawing Contest 1', 'http://m.schoolportal.example/gallery/g4802-1.png', 'http://m.schoolportal.example/gallery/g4802-1t.png'),
  (49, 49011, 4901, 'Tree Planting 1', 'http://m.schoolportal.example/gallery/g4901-1.png', 'http://m.schoolportal.example/gallery/g4901-1t.png'),
  (49, 49012, 4901, 'Tree Planting 2', 'http://m.schoolportal.example/gallery/g4901-2.png', 'http://m.schoolportal.example/gallery/g4901-2t.png'),
  (12, 12011, 1201, 'Flag Hoisting 1', 'http://m.schoolportal.example/gallery/g1201-1.png', 'http://m.schoolportal.example/gallery/g1201-1t.png'),
  (12, 12012, 1201, 'Flag Hoisting 2', 'http://m.schoolportal.example/gallery/g1201-2.png', 'http://m.schoolportal.example/gallery/g1201-2t.png'),
  (12, 12013, 1201, 'Flag Hoisting 3', 'http://m.schoolportal.example/gallery/g1201-3.png', 'http://m.schoolportal.example/gallery/g1201-3t.png'),
  (12, 12021, 1202, 'Sports Meet 1', 'http://m.schoolportal.example/gallery/g1202-1.png', 'http://m.schoolportal.example/gallery/g1202-1t.png');

-- ==== issues 18 and 21: the dashboard ====
-- Rajesh is a father at Green Valley: the app gives the category Father the parents' dashboard (the
-- stand-in links children to Parent members only, so he has none). Maple Leaf School (30, asp) is on
-- none of the app's gallery routes and has no month-wise syllabus screen.
INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode) VALUES
  (3, 'rajesh', 'rajesh123', 'Rajesh', 'Sharma', '9990013333', 'Father', 'P1004');
INSERT INTO school (ClientId, Code, Name, ProjectType) VALUES
  (30, 'maple', 'Maple Leaf School', 'asp');
INSERT INTO student VALUES (30, 'S3001', 'Isha', 'Menon', 'Class 9A', '4');
INSERT INTO member (ClientId, UserName, Password, FirstName, LastName, Mobile, Category, MemberCode) VALUES
  (30, 'isha', 'isha123', 'Isha', 'Menon', '9990014444', 'Student', 'S3001');
