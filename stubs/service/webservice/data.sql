-- Data of the web service stand-in (WebService.java), loaded into a fresh in-memory HSQLDB
-- (sql.syntax_mss=true) on every start. One statement per line, each ending with ';'.

-- Gifts. FFl: category code (group F1..F6, as FlActivity sends them); FJp: 1 = featured;
-- FDate: when listed (newest first); FRd: hotness (hottest first). FNb -1 = none.
CREATE TABLE TSp (FId INT PRIMARY KEY, FTbId VARCHAR(20), FName VARCHAR(100), FXtURl VARCHAR(200), FJg INT, FNb INT, Fz VARCHAR(20), FMs VARCHAR(400), FWy VARCHAR(400), FDj VARCHAR(200), FFl VARCHAR(10), FJp INT, FDate DATE, FRd INT);
INSERT INTO TSp VALUES (1, '100001', '商务皮质钱包', 'http://www.giftshop.example/pic/1.png', 268, 12, '356', '头层牛皮，简约商务款', '把日常的体面送给他', 'http://www.giftshop.example/item/1.html', 'F1-01', 1, '2024-03-01', 420);
INSERT INTO TSp VALUES (2, '100002', '机械键盘', 'http://www.giftshop.example/pic/2.png', 399, -1, '512', '青轴87键，白色背光', '每一次敲击都有回应', 'http://www.giftshop.example/item/2.html', 'F1-01', 1, '2024-03-02', 610);
INSERT INTO TSp VALUES (3, '100003', '情侣马克杯', 'http://www.giftshop.example/pic/3.png', 39, 3, '890', '陶瓷马克杯两只装', '一人一只，早安有你', 'http://www.giftshop.example/item/3.html', 'F1-01', 1, '2024-03-03', 880);
INSERT INTO TSp VALUES (4, '100004', '电动剃须刀', 'http://www.giftshop.example/pic/4.png', 459, 20, '233', '三刀头，全身水洗', '清爽出门每一天', 'http://www.giftshop.example/item/4.html', 'F1-01', 1, '2024-03-04', 150);
INSERT INTO TSp VALUES (5, '100005', '运动手环', 'http://www.giftshop.example/pic/5.png', 199, 8, '145', '心率睡眠监测，长续航', '陪你跑过每一公里', 'http://www.giftshop.example/item/5.html', 'F1-01', 0, '2024-03-05', 330);
INSERT INTO TSp VALUES (6, '100006', '真皮腰带', 'http://www.giftshop.example/pic/6.png', 158, 5, '98', '自动扣头层牛皮腰带', '系住他的心', 'http://www.giftshop.example/item/6.html', 'F1-01', 1, '2024-03-06', 90);
INSERT INTO TSp VALUES (7, '100007', '不锈钢保温杯', 'http://www.giftshop.example/pic/7.png', 89, 6, '677', '500毫升，保温12小时', '一直暖暖的', 'http://www.giftshop.example/item/7.html', 'F1-01', 1, '2024-03-07', 540);
INSERT INTO TSp VALUES (8, '100008', '无线游戏手柄', 'http://www.giftshop.example/pic/8.png', 299, 15, '402', '蓝牙双模，震动反馈', '陪他赢下每一局', 'http://www.giftshop.example/item/8.html', 'F1-01', 1, '2024-03-08', 710);
INSERT INTO TSp VALUES (9, '100009', '降噪蓝牙耳机', 'http://www.giftshop.example/pic/9.png', 699, -1, '1020', '主动降噪，30小时续航', '世界安静，只剩你的声音', 'http://www.giftshop.example/item/9.html', 'F1-01', 1, '2024-03-09', 930);
INSERT INTO TSp VALUES (10, '100010', '手工羊毛围巾', 'http://www.giftshop.example/pic/10.png', 128, 4, '188', '手工编织，纯羊毛', '冬天里的拥抱', 'http://www.giftshop.example/item/10.html', 'F1-01', 0, '2024-03-10', 260);
INSERT INTO TSp VALUES (11, '100011', '定制刻字打火机', 'http://www.giftshop.example/pic/11.png', 45, 2, '76', '可刻字，防风设计', '点亮他的每个夜晚', 'http://www.giftshop.example/item/11.html', 'F1-01', 1, '2024-03-11', 60);
INSERT INTO TSp VALUES (12, '100012', '机械腕表', 'http://www.giftshop.example/pic/12.png', 1688, -1, '301', '自动机芯，蓝宝石镜面', '我们的时间，从此同步', 'http://www.giftshop.example/item/12.html', 'F1-01', 1, '2024-03-12', 480);
INSERT INTO TSp VALUES (13, '100013', '休闲双肩背包', 'http://www.giftshop.example/pic/13.png', 239, 9, '264', '防泼水，可放15寸电脑', '带着我的心意去远方', 'http://www.giftshop.example/item/13.html', 'F1-01', 1, '2024-03-13', 205);
INSERT INTO TSp VALUES (14, '100014', '永生花礼盒', 'http://www.giftshop.example/pic/14.png', 168, 10, '930', '进口永生玫瑰，附贺卡', '花不会谢，爱也不会', 'http://www.giftshop.example/item/14.html', 'F1-02', 1, '2024-03-14', 990);
INSERT INTO TSp VALUES (15, '100015', '星空玻璃杯', 'http://www.giftshop.example/pic/15.png', 59, 3, '455', '双层玻璃，星空图案', '把星空装进杯里送你', 'http://www.giftshop.example/item/15.html', 'F1-02', 1, '2024-03-15', 370);
INSERT INTO TSp VALUES (16, '100016', '香薰蜡烛', 'http://www.giftshop.example/pic/16.png', 49, 2, '321', '大豆蜡，木质香调', '温柔的夜晚', 'http://www.giftshop.example/item/16.html', 'F1-03', 0, '2024-03-16', 175);
INSERT INTO TSp VALUES (17, '100017', '毛绒公仔', 'http://www.giftshop.example/pic/17.png', 79, 4, '608', '40厘米，柔软亲肤', '想你的时候抱抱它', 'http://www.giftshop.example/item/17.html', 'F1-05', 1, '2024-03-17', 560);
INSERT INTO TSp VALUES (18, '100018', '木质八音盒', 'http://www.giftshop.example/pic/18.png', 129, 7, '275', '手摇八音盒，天空之城', '把旋律留给你', 'http://www.giftshop.example/item/18.html', 'F2-01', 1, '2024-03-18', 240);
INSERT INTO TSp VALUES (19, '100019', '实木相框摆台', 'http://www.giftshop.example/pic/19.png', 35, 1, '130', '7寸实木相框', '定格我们的瞬间', 'http://www.giftshop.example/item/19.html', 'F2-01', 1, '2024-03-19', 110);
INSERT INTO TSp VALUES (20, '100020', '手账本套装', 'http://www.giftshop.example/pic/20.png', 28, 1, '222', '手账本加贴纸胶带', '记录每一天', 'http://www.giftshop.example/item/20.html', 'F2-03', 0, '2024-03-20', 190);
INSERT INTO TSp VALUES (21, '100021', '按摩颈枕', 'http://www.giftshop.example/pic/21.png', 219, 11, '166', '加热按摩，车家两用', '辛苦了，歇一歇', 'http://www.giftshop.example/item/21.html', 'F3-01', 1, '2024-03-21', 300);
INSERT INTO TSp VALUES (22, '100022', '养生茶礼盒', 'http://www.giftshop.example/pic/22.png', 188, 9, '88', '红枣枸杞菊花组合', '愿您身体安康', 'http://www.giftshop.example/item/22.html', 'F3-01', 1, '2024-03-22', 70);
INSERT INTO TSp VALUES (23, '100023', '羊绒披肩', 'http://www.giftshop.example/pic/23.png', 899, -1, '57', '内蒙古山羊绒', '给妈妈的温暖', 'http://www.giftshop.example/item/23.html', 'F3-02', 1, '2024-03-23', 120);
INSERT INTO TSp VALUES (24, '100024', '千片拼图', 'http://www.giftshop.example/pic/24.png', 66, 3, '143', '1000片风景拼图', '慢慢拼出我们的故事', 'http://www.giftshop.example/item/24.html', 'F4-01', 0, '2024-03-24', 95);
INSERT INTO TSp VALUES (25, '100025', '积木城堡', 'http://www.giftshop.example/pic/25.png', 358, 18, '198', '1200颗粒拼装积木', '一起搭一座城堡', 'http://www.giftshop.example/item/25.html', 'F4-01', 1, '2024-03-25', 650);
INSERT INTO TSp VALUES (26, '100026', '儿童绘本套装', 'http://www.giftshop.example/pic/26.png', 99, 5, '401', '10册精装绘本', '陪孩子读一个故事', 'http://www.giftshop.example/item/26.html', 'F5-01', 1, '2024-03-26', 280);
INSERT INTO TSp VALUES (27, '100027', '遥控小汽车', 'http://www.giftshop.example/pic/27.png', 149, 7, '350', '四驱越野，可充电', '童年的快乐', 'http://www.giftshop.example/item/27.html', 'F5-01', 0, '2024-03-27', 390);
INSERT INTO TSp VALUES (28, '100028', '智能音箱', 'http://www.giftshop.example/pic/28.png', 329, 16, '512', '语音控制，高保真音质', '家里多了一个声音', 'http://www.giftshop.example/item/28.html', 'F6-01', 1, '2024-03-28', 760);
INSERT INTO TSp VALUES (29, '100029', '单反相机', 'http://www.giftshop.example/pic/29.png', 4999, -1, '73', '2400万像素，套机镜头', '记录你眼中的世界', 'http://www.giftshop.example/item/29.html', 'F6-01', 1, '2024-03-29', 840);
INSERT INTO TSp VALUES (30, '100030', '金饰吊坠', 'http://www.giftshop.example/pic/30.png', 2380, 30, '61', '足金心形吊坠', '一颗真心', 'http://www.giftshop.example/item/30.html', 'F6-02', 0, '2024-03-30', 45);

-- Banners. FTs 0: FHdKey is a gift condition; 1: a web page; 2: an activity class with FParam
-- extras (k=v;k=v); 3: a url opened with ACTION_VIEW.
CREATE TABLE THd (FId INT PRIMARY KEY, FHdKey VARCHAR(200), FHdName VARCHAR(100), FHdUrl VARCHAR(200), FTs INT, FParam VARCHAR(200));
INSERT INTO THd VALUES (1, '(FJg<=200)', '两百元内好礼', 'http://www.giftshop.example/pic/hd1.png', 0, '');
INSERT INTO THd VALUES (2, 'http://www.giftshop.example/hd/2.html', '节日活动', 'http://www.giftshop.example/pic/hd2.png', 1, '');
INSERT INTO THd VALUES (3, 'com.example.ttn.CxActivity', '精选礼物', 'http://www.giftshop.example/pic/hd3.png', 2, 'FName=男朋友;FType=0;Filed=1-01');
INSERT INTO THd VALUES (4, 'http://www.giftshop.example/hd/4.html', '送礼攻略', 'http://www.giftshop.example/pic/hd4.png', 3, '');

CREATE TABLE TVersion (FVersion VARCHAR(20), FUrl VARCHAR(200));
INSERT INTO TVersion VALUES ('1.0', 'http://www.giftshop.example/download/ttn.apk');

-- Users: FUserId is the upper-cased e-mail, FPassWord the lowercase md5 hex (123456 here).
CREATE TABLE TUser (FUserId VARCHAR(100) PRIMARY KEY, FName VARCHAR(100), FPassWord VARCHAR(64));
INSERT INTO TUser VALUES ('DEMO@EXAMPLE.COM', '演示用户', 'e10adc3949ba59abbe56e057f20f883e');

-- Users' gifts.
CREATE TABLE TUserSp (FUserId VARCHAR(100), FSpId INT, PRIMARY KEY (FUserId, FSpId));
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 1);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 3);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 5);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 7);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 9);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 11);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 13);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 15);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 17);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 19);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 21);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 23);
INSERT INTO TUserSp VALUES ('DEMO@EXAMPLE.COM', 25);

-- Wishes (the wish wall). FDatetime is a DATE: HSQLDB accepts convert(varchar(100),FDatetime,23)
-- but ignores the style 23, so a DATE column is what makes it give yyyy-MM-dd text.
CREATE TABLE TXy (FId INT GENERATED BY DEFAULT AS IDENTITY (START WITH 1) PRIMARY KEY, FUserId VARCHAR(100), FName VARCHAR(100), FNr VARCHAR(1000), FDatetime DATE);
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (1, 'DEMO@EXAMPLE.COM', '演示用户', '希望今年能去看一次海', '2024-01-05');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (2, 'LILY@EXAMPLE.COM', '小莉', '我爱你，想和你一直在一起', '2024-02-14');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (3, 'TOM@EXAMPLE.COM', '阿汤', '考试顺利通过', '2024-03-02');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (4, 'LILY@EXAMPLE.COM', '小莉', 'I love you more every day', '2024-03-20');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (5, 'DEMO@EXAMPLE.COM', '演示用户', '喜欢你很久了，想当面告诉你', '2024-04-08');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (6, 'TOM@EXAMPLE.COM', '阿汤', '家人身体健康', '2024-05-01');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (7, 'ANN@EXAMPLE.COM', '安安', '找到一份喜欢的工作', '2024-05-20');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (8, 'ANN@EXAMPLE.COM', '安安', '希望我们永远在一起', '2024-06-18');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (9, 'TOM@EXAMPLE.COM', '阿汤', '明年买一台相机', '2024-07-07');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (10, 'DEMO@EXAMPLE.COM', '演示用户', '新年快乐，万事如意', '2024-08-15');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (11, 'ANN@EXAMPLE.COM', '安安', 'Love you, mom!', '2024-09-10');
INSERT INTO TXy (FId, FUserId, FName, FNr, FDatetime) VALUES (12, 'LILY@EXAMPLE.COM', '小莉', '愿世界和平', '2024-10-01');
