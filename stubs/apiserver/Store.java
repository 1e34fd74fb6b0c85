/* Part of the stand-in for the recycling service's API server: the state in memory (collectors,
 * orders with goods, categories with prices, boxes, notices, income records, uploaded files),
 * seeded from seed.json, and the rules of each endpoint. Every reply is computed from the
 * request and this state. Money is in fen (分) as the app divides by 100, distances in km
 * (the app shows "千米"), times "yyyy-MM-dd HH:mm:ss". */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Holds all state in one Seed read by Gson; handle and file are synchronized, so concurrent
 * requests change it one at a time. handle routes each path to a private method that checks its
 * inputs in order and returns the first failure, with status and ret both set to that code, or 0
 * on success, as JSON with HTTP 200. Lookups scan lists by string id, and num reads blank or bad
 * numbers as 0. Completing an order (status 6) in submitFeedback sets its checked price and
 * appends an Income, which getMoneyGot and member then total.
 */
class Store {

    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    /* 公告、收入每页条数（app 不传 pagecnt） */
    static final int PAGE_NEWS = 10;
    static final int PAGE_INCOME = 10;
    /* 附近回收人员的范围（千米） */
    static final double NEAR_KM = 50;

    /** 上传的文件 */
    static class Upload {
        String filename;
        String contentType;
        byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** 一次应答 */
    static class Reply {
        int code;
        String contentType;
        String body;

        Reply(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /* ---- seed.json 的记录，字段默认空串，Gson 用无参构造后再填值 ---- */

    static class Worker {
        String wid = "", loginname = "", password = "", wname = "", phone = "", wtype = "1";
        String province = "", city = "", area = "", district = "", addr = "";
        String corpflag = "0", authflag = "0";
        String idcardimg = "", idcardimgback = "", personimg = "", corpcardimg = "", pushtoken = "";
        double lon, lat;
    }

    static class Sort {
        String id = "", pid = "0", title = "", price = "", piece = "";
    }

    static class Goods {
        String columnid1 = "", columnid2 = "", count = "0";
        String realcolumnid1 = "", realcolumnid2 = "", realcount = "";
    }

    static class Feedback {
        String wid = "", addtime = "", remark = "", voice = "", img1 = "", img2 = "", img3 = "";
        String status = "", replyprice = "";
    }

    static class Complain {
        String question = "", reply = "";
    }

    static class Order {
        String oid = "", uid = "", eid = "0", type = "1", donate = "0", status = "0";
        String province = "", city = "", area = "", district = "", building = "", unit = "", number = "";
        String remark = "", voice = "", img1 = "", img2 = "", img3 = "", name = "", phone = "";
        String lati = "", longti = "", createtime = "", checkedtime = "", visittime = "";
        String askedprice = "0", replyprice = "", checkedprice = "", eval1 = "", eval2 = "", eval3 = "";
        String custread = "0", cardno = "", qrcode = "", boxid = "";
        List<Goods> goods = new ArrayList<>();
        List<Feedback> feedback = new ArrayList<>();
        List<Complain> complain = new ArrayList<>();
    }

    static class Box {
        String bid = "", bname = "", bseqno = "", wtypes = "", province = "", city = "", area = "";
        String district = "", baddress = "", wid = "", collecttime = "";
    }

    static class News {
        String nid = "", type = "", nname = "", content = "", pubtime = "", needread = "0", nurl = "";
        List<String> readers = new ArrayList<>();
    }

    static class Income {
        String wid = "", buyercard = "", visittime = "", gotmoney = "0";
    }

    static class Service {
        String name = "", phone = "", hours = "", addr = "";
    }

    static class Seed {
        List<Worker> workers = new ArrayList<>();
        List<Sort> sorts = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Box> boxes = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Income> incomes = new ArrayList<>();
        Service service = new Service();
    }

    private final String mBase;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed mData;
    private final Map<String, Upload> mFiles = new HashMap<>();
    /* 手机号 -> 最近一次发出的验证码 */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private int mFileSeq;

    Store(String base) {
        mBase = base;
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("找不到 apiserver/seed.json");
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            mData = mGson.fromJson(reader, Seed.class);
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("读取 seed.json 失败", e);
        }
        // 种子数据里引用的 upload/ 文件只有名字，这里生成占位的图片和声音
        for (Order o : mData.orders) {
            placeholder(o.img1);
            placeholder(o.img2);
            placeholder(o.img3);
            placeholder(o.voice);
            for (Feedback f : o.feedback) {
                placeholder(f.img1);
                placeholder(f.img2);
                placeholder(f.img3);
                placeholder(f.voice);
            }
        }
        for (Worker w : mData.workers) {
            placeholder(w.idcardimg);
            placeholder(w.idcardimgback);
            placeholder(w.personimg);
            placeholder(w.corpcardimg);
        }
    }

    synchronized Upload file(String name) {
        return mFiles.get(name);
    }

    /**
     * 按路径分发；path 是 "/trashsort/" 之后的部分。
     */
    synchronized Reply handle(String path, Map<String, String> p, Map<String, Upload> files) {
        Map<String, Object> r;
        if (path.equals("worker/login.php")) {
            r = login(p);
        } else if (path.equals("worker/getmsgcode.php")) {
            r = getMsgCode(p);
        } else if (path.equals("worker/signup.php")) {
            r = signup(p);
        } else if (path.equals("worker/modifyworker.php")) {
            r = modifyWorker(p);
        } else if (path.equals("worker/modifypasswd.php")) {
            r = modifyPasswd(p);
        } else if (path.equals("worker/auth.php")) {
            r = auth(p, files);
        } else if (path.equals("worker/getmoneygot.php")) {
            r = getMoneyGot(p);
        } else if (path.equals("order/getorderworkers.php")) {
            r = getOrderWorkers(p);
        } else if (path.equals("order/rushorder.php")) {
            r = rushOrder(p);
        } else if (path.equals("order/getordermine.php")) {
            r = getOrderMine(p);
        } else if (path.equals("order/getorderdetail4work.php")) {
            r = getOrderDetail(p);
        } else if (path.equals("order/nearworker.php")) {
            r = nearWorker(p);
        } else if (path.equals("order/getbox.php")) {
            r = getBox(p);
        } else if (path.equals("order/getboxdetail.php")) {
            r = getBoxDetail(p);
        } else if (path.equals("order/updatecollect.php")) {
            r = updateCollect(p);
        } else if (path.equals("order/getorderdetail4cast.php")) {
            r = getOrderDetail4Cast(p);
        } else if (path.equals("order/submitfeedback.php")) {
            r = submitFeedback(p, files);
        } else if (path.equals("sort/get1subscribe.php")) {
            r = get1Subscribe();
        } else if (path.equals("sort/get2subscribe.php")) {
            r = get2Subscribe(p);
        } else if (path.equals("member/getnews.php")) {
            r = getNews(p);
        } else if (path.equals("webapp/news.php")) {
            return newsPage(p);
        } else if (path.equals("webapp/custphone.php")) {
            return custPhonePage();
        } else {
            return new Reply(404, JSON, mGson.toJson(fail(404, "接口不存在: " + path)));
        }
        return new Reply(200, JSON, mGson.toJson(r));
    }

    /* ================= 回收员 ================= */

    private Map<String, Object> login(Map<String, String> p) {
        String name = val(p, "loginname");
        String pass = val(p, "password");
        if (name.equals("") || pass.equals("")) {
            return fail(1, "用户名和密码不能为空");
        }
        Worker w = workerByLogin(name);
        if (w == null) {
            return fail(2, "用户不存在");
        }
        if (!w.password.equals(pass)) {
            return fail(3, "密码错误");
        }
        if (!val(p, "pushtoken").equals("")) {
            w.pushtoken = val(p, "pushtoken");
        }
        Map<String, Object> r = ok("登录成功");
        r.put("notify", unreadNotices(w.wid));
        r.put("member", Collections.singletonList(member(w)));
        return r;
    }

    private Map<String, Object> getMsgCode(Map<String, String> p) {
        String phone = val(p, "phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mCodes.put(phone, code);
        // 验证码只经短信发给手机（这里打印出来），回复里不带，注册时由服务端核对
        System.out.println("短信 " + phone + "：验证码 " + code);
        return ok("验证码已发送");
    }

    private Map<String, Object> signup(Map<String, String> p) {
        String name = val(p, "loginname");
        String pass = val(p, "password");
        if (name.equals("") || pass.equals("")) {
            return fail(1, "手机号和密码不能为空");
        }
        String code = mCodes.get(name);
        if (code == null || !code.equals(val(p, "msgcode"))) {
            return fail(2, "验证码错误");
        }
        if (workerByLogin(name) != null) {
            return fail(3, "该手机号已注册");
        }
        Worker w = new Worker();
        int max = 0;
        for (Worker x : mData.workers) {
            max = Math.max(max, (int) num(x.wid));
        }
        w.wid = String.valueOf(max + 1);
        w.loginname = name;
        w.password = pass;
        w.phone = name;
        mData.workers.add(w);
        mCodes.remove(name);
        return ok("注册成功");
    }

    /**
     * modtype：1 称呼，2 省/市/区，3 小区/大厦，6 公司(1)/个人(0)，7 地址，9 位置(经度, 纬度)。
     */
    private Map<String, Object> modifyWorker(Map<String, String> p) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "用户不存在，请重新登录");
        }
        String v1 = val(p, "modval1");
        String v2 = val(p, "modval2");
        String v3 = val(p, "modval3");
        String type = val(p, "modtype");
        String msg = "修改成功";
        if (type.equals("1")) {
            if (v1.trim().equals("")) {
                return fail(2, "称呼不能为空");
            }
            w.wname = v1.trim();
        } else if (type.equals("2")) {
            if (v1.equals("") || v2.equals("") || v3.equals("")) {
                return fail(2, "请选择完整的省市区");
            }
            w.province = v1;
            w.city = v2;
            w.area = v3;
        } else if (type.equals("3")) {
            w.district = v1.trim();
        } else if (type.equals("6")) {
            if (!v1.equals("0") && !v1.equals("1")) {
                return fail(2, "类型只能是公司或个人");
            }
            w.corpflag = v1;
        } else if (type.equals("7")) {
            w.addr = v1.trim();
        } else if (type.equals("9")) {
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(v1);
                lat = Double.parseDouble(v2);
            } catch (NumberFormatException e) {
                return fail(2, "位置信息不正确");
            }
            if (lon == 0 || lat == 0 || Math.abs(lon) > 180 || Math.abs(lat) > 90) {
                return fail(2, "位置信息不正确");
            }
            w.lon = lon;
            w.lat = lat;
            msg = "位置上传成功";
        } else {
            return fail(3, "不支持的修改类型");
        }
        return ok(msg);
    }

    private Map<String, Object> modifyPasswd(Map<String, String> p) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "用户不存在，请重新登录");
        }
        if (!w.password.equals(val(p, "oldpasswd"))) {
            return fail(2, "原密码错误");
        }
        if (val(p, "newpasswd").equals("")) {
            return fail(3, "新密码不能为空");
        }
        w.password = val(p, "newpasswd");
        return ok("密码修改成功");
    }

    /**
     * img1 身份证正面，img2 身份证背面，img3 手持身份证照，img4 营业执照；没传的保持原样。
     */
    private Map<String, Object> auth(Map<String, String> p, Map<String, Upload> files) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "用户不存在，请重新登录");
        }
        if (!files.containsKey("img1") && !files.containsKey("img2") && !files.containsKey("img3")
                && !files.containsKey("img4")) {
            return fail(2, "请选择要上传的照片");
        }
        if (files.containsKey("img1")) {
            w.idcardimg = keep(files.get("img1"));
        }
        if (files.containsKey("img2")) {
            w.idcardimgback = keep(files.get("img2"));
        }
        if (files.containsKey("img3")) {
            w.personimg = keep(files.get("img3"));
        }
        if (files.containsKey("img4")) {
            w.corpcardimg = keep(files.get("img4"));
        }
        return ok("上传成功，等待审核");
    }

    /**
     * 收入记录，按时间倒序分页；starttime/endtime（如 2025-3-1）按天包含两端。
     */
    private Map<String, Object> getMoneyGot(Map<String, String> p) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "用户不存在，请重新登录");
        }
        int from = day(val(p, "starttime"));
        int to = day(val(p, "endtime"));
        if (from < 0 || to < 0) {
            return fail(2, "日期格式不正确");
        }
        List<Income> list = new ArrayList<>();
        int first = 0;
        int last = 0;
        for (Income in : mData.incomes) {
            if (!in.wid.equals(w.wid)) {
                continue;
            }
            int d = day(in.visittime);
            if ((from > 0 && d < from) || (to > 0 && d > to)) {
                continue;
            }
            list.add(in);
            first = first == 0 ? d : Math.min(first, d);
            last = Math.max(last, d);
        }
        Collections.sort(list, new Comparator<Income>() {
            @Override
            public int compare(Income a, Income b) {
                return b.visittime.compareTo(a.visittime);
            }
        });
        long total = 0;
        for (Income in : list) {
            total += Math.round(num(in.gotmoney));
        }
        List<Object> rows = new ArrayList<>();
        for (Income in : page(list, (int) num(val(p, "pageno")), PAGE_INCOME)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("buyercard", in.buyercard);
            m.put("visittime", in.visittime);
            m.put("gotmoney", in.gotmoney);
            rows.add(m);
        }
        Map<String, Object> r = ok("获取成功");
        r.put("totalmoney", String.valueOf(total));
        r.put("starttime", !val(p, "starttime").equals("") ? val(p, "starttime") : dayText(first));
        r.put("endtime", !val(p, "endtime").equals("") ? val(p, "endtime") : dayText(last));
        r.put("detaillist", rows);
        return r;
    }

    /* ================= 订单 ================= */

    /**
     * 待回收的上门订单（type 1、status 0，含已被抢的，eid 标出），离 longti/lati 最近的在前，
     * 没有坐标的排在最后（距离 0）。
     */
    private Map<String, Object> getOrderWorkers(Map<String, String> p) {
        final double lon = num(val(p, "longti"));
        final double lat = num(val(p, "lati"));
        List<Order> list = new ArrayList<>();
        for (Order o : mData.orders) {
            if (o.type.equals("1") && o.status.equals("0")) {
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                boolean ha = hasPlace(a);
                boolean hb = hasPlace(b);
                if (ha != hb) {
                    return ha ? -1 : 1;
                }
                if (!ha) {
                    return a.oid.compareTo(b.oid);
                }
                return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
            }
        });
        return orderList(list, p, lon, lat);
    }

    /**
     * 本回收员的订单（任意状态），新建的在前。
     */
    private Map<String, Object> getOrderMine(Map<String, String> p) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "请先登录");
        }
        List<Order> list = new ArrayList<>();
        for (Order o : mData.orders) {
            if (o.eid.equals(w.wid)) {
                list.add(o);
            }
        }
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                int c = b.createtime.compareTo(a.createtime);
                return c != 0 ? c : b.oid.compareTo(a.oid);
            }
        });
        return orderList(list, p, num(val(p, "longti")), num(val(p, "lati")));
    }

    private Map<String, Object> orderList(List<Order> list, Map<String, String> p, double lon, double lat) {
        int size = (int) num(val(p, "pagecnt"));
        List<Object> rows = new ArrayList<>();
        for (Order o : page(list, (int) num(val(p, "pageno")), size > 0 ? size : 15)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("oid", o.oid);
            m.put("eid", o.eid);
            m.put("status", o.status);
            m.put("province", o.province);
            m.put("city", o.city);
            m.put("area", o.area);
            m.put("district", o.district);
            m.put("visittime", o.visittime);
            Sort first = o.goods.isEmpty() ? null : sort(o.goods.get(0).columnid2);
            m.put("price", first == null ? "0" : first.price);
            m.put("piece", first == null ? "" : first.piece);
            m.put("distance", hasPlace(o) ? km(distance(o, lon, lat)) : "0");
            m.put("lati", o.lati);
            m.put("longti", o.longti);
            List<Object> goods = new ArrayList<>();
            for (Goods g : o.goods) {
                Map<String, Object> gm = new LinkedHashMap<>();
                gm.put("title1", title(g.columnid1));
                gm.put("title2", title(g.columnid2));
                goods.add(gm);
            }
            m.put("goods", goods);
            rows.add(m);
        }
        Map<String, Object> r = ok("获取成功");
        r.put("orders", rows);
        return r;
    }

    /**
     * 抢单：空闲的待回收订单归这个回收员；已被别人抢走的给出提示。
     */
    private Map<String, Object> rushOrder(Map<String, String> p) {
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(1, "请先登录");
        }
        Order o = order(val(p, "oid"));
        if (o == null) {
            return fail(2, "订单不存在");
        }
        if (o.eid.equals(w.wid)) {
            return fail(3, "您已经抢到该订单了");
        }
        if (!o.eid.equals("0")) {
            return fail(4, "手慢了，该订单已被其他回收员抢走");
        }
        if (!o.status.equals("0")) {
            return fail(5, "该订单已不能抢单");
        }
        o.eid = w.wid;
        return ok("抢单成功");
    }

    private Map<String, Object> getOrderDetail(Map<String, String> p) {
        Order o = order(val(p, "oid"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        List<Object> goods = new ArrayList<>();
        for (Goods g : o.goods) {
            goods.add(goodsItem(o, g));
        }
        List<Object> feedback = new ArrayList<>();
        for (Feedback f : o.feedback) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addtime", f.addtime);
            m.put("remark", f.remark);
            m.put("voice", url(f.voice));
            m.put("img1", url(f.img1));
            m.put("img2", url(f.img2));
            m.put("img3", url(f.img3));
            feedback.add(m);
        }
        List<Object> complain = new ArrayList<>();
        for (Complain c : o.complain) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("question", c.question);
            m.put("reply", c.reply);
            complain.add(m);
        }
        Map<String, Object> r = ok("获取成功");
        r.put("order", Collections.singletonList(orderItem(o)));
        r.put("goods", goods);
        r.put("feedback", feedback);
        r.put("complain", complain);
        return r;
    }

    /**
     * 订单附近（NEAR_KM 以内）有位置的回收员，近的在前。
     */
    private Map<String, Object> nearWorker(Map<String, String> p) {
        Order o = order(val(p, "oid"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (!hasPlace(o)) {
            return fail(2, "该订单没有位置信息");
        }
        final double lon = num(o.longti);
        final double lat = num(o.lati);
        List<Worker> list = new ArrayList<>();
        for (Worker w : mData.workers) {
            if ((w.lon != 0 || w.lat != 0) && haversine(lat, lon, w.lat, w.lon) <= NEAR_KM) {
                list.add(w);
            }
        }
        Collections.sort(list, new Comparator<Worker>() {
            @Override
            public int compare(Worker a, Worker b) {
                return Double.compare(haversine(lat, lon, a.lat, a.lon), haversine(lat, lon, b.lat, b.lon));
            }
        });
        List<Object> rows = new ArrayList<>();
        for (Worker w : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wname", w.wname);
            m.put("phone", w.phone);
            m.put("distance", km(haversine(lat, lon, w.lat, w.lon)));
            m.put("visittimes", visitTimes(w.wid));
            m.put("authflag", w.authflag);
            m.put("corpflag", w.corpflag);
            m.put("eval1", workerEval(w.wid, 1));
            m.put("eval2", workerEval(w.wid, 2));
            m.put("eval3", workerEval(w.wid, 3));
            rows.add(m);
        }
        Map<String, Object> r = ok("获取成功");
        r.put("wokers", rows);
        return r;
    }

    /**
     * 回收员类型（type，缺省取该回收员的 wtype）可见的回收箱。
     */
    private Map<String, Object> getBox(Map<String, String> p) {
        String type = val(p, "type");
        Worker w = worker(val(p, "wid"));
        if ((type.equals("") || type.equals("0")) && w != null) {
            type = w.wtype;
        }
        List<Object> rows = new ArrayList<>();
        for (Box b : mData.boxes) {
            if (("," + b.wtypes + ",").contains("," + type + ",")) {
                rows.add(boxItem(b));
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("box", rows);
        return r;
    }

    private Map<String, Object> getBoxDetail(Map<String, String> p) {
        Box b = box(val(p, "boxid"));
        if (b == null) {
            return fail(1, "回收箱不存在");
        }
        return boxDetail(b, ok("获取成功"));
    }

    /**
     * 开始清理：记下回收箱的清理时间。
     */
    private Map<String, Object> updateCollect(Map<String, String> p) {
        Box b = box(val(p, "boxid"));
        if (b == null) {
            return fail(1, "回收箱不存在");
        }
        if (worker(val(p, "wid")) == null) {
            return fail(2, "请先登录");
        }
        b.collecttime = now();
        return boxDetail(b, ok("已开始清理"));
    }

    /**
     * 二维码或卡号对应的未完成订单：订单的二维码、卡号，或回收箱的设备码（箱内全部订单）。
     */
    private Map<String, Object> getOrderDetail4Cast(Map<String, String> p) {
        String code = !val(p, "qrcode").equals("") ? val(p, "qrcode") : val(p, "cardno");
        if (code.equals("")) {
            return fail(1, "请输入二维码或卡号");
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : mData.orders) {
            if (!open(o)) {
                continue;
            }
            Box b = box(o.boxid);
            if (o.qrcode.equals(code) || o.cardno.equals(code) || (b != null && b.bseqno.equals(code))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("oid", o.oid);
                m.put("uid", o.uid);
                m.put("type", o.type);
                m.put("donate", o.donate);
                m.put("name", o.name);
                m.put("phone", o.phone);
                m.put("province", o.province);
                m.put("city", o.city);
                m.put("area", o.area);
                m.put("district", o.district);
                m.put("visittime", o.visittime);
                List<Object> goods = new ArrayList<>();
                for (Goods g : o.goods) {
                    goods.add(goodsItem(o, g));
                }
                m.put("goods", goods);
                rows.add(m);
            }
        }
        if (rows.isEmpty()) {
            return fail(2, "未找到相关订单");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("order", rows);
        return r;
    }

    /**
     * 修改订单（status、replyprice）或完成订单（status 6，f/s/t 三行实际分类与数量，totalprice），
     * 备注、照片 img1..3、语音 tvedio 记为一条反馈。完成时记下核价、核实时间和一条收入。
     */
    private Map<String, Object> submitFeedback(Map<String, String> p, Map<String, Upload> files) {
        Order o = order(val(p, "oid"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        Worker w = worker(val(p, "wid"));
        if (w == null) {
            return fail(2, "请先登录");
        }
        if (!o.eid.equals("0") && !o.eid.equals(w.wid)) {
            return fail(3, "该订单不属于您");
        }
        if (o.status.equals("6")) {
            return fail(4, "订单已完成，不能再修改");
        }
        String status = val(p, "status");
        if (!status.equals("") && !status.matches("[02345678]")) {
            return fail(5, "订单状态不正确");
        }
        long replyprice = -1;
        if (!val(p, "replyprice").equals("")) {
            try {
                replyprice = Math.round(Double.parseDouble(val(p, "replyprice")));
            } catch (NumberFormatException e) {
                return fail(6, "报价格式不正确");
            }
        }
        long totalprice = -1;
        if (!val(p, "totalprice").equals("")) {
            try {
                totalprice = Math.round(Double.parseDouble(val(p, "totalprice")));
            } catch (NumberFormatException e) {
                return fail(6, "总价格式不正确");
            }
        }
        o.eid = w.wid;
        Feedback f = new Feedback();
        f.wid = w.wid;
        f.addtime = now();
        f.remark = val(p, "vnote");
        f.status = status;
        f.img1 = files.containsKey("img1") ? keep(files.get("img1")) : "";
        f.img2 = files.containsKey("img2") ? keep(files.get("img2")) : "";
        f.img3 = files.containsKey("img3") ? keep(files.get("img3")) : "";
        f.voice = files.containsKey("tvedio") ? keep(files.get("tvedio")) : "";
        if (replyprice >= 0) {
            o.replyprice = String.valueOf(replyprice);
            f.replyprice = o.replyprice;
        }
        if (status.equals("6")) {
            String[] prefix = {"f", "s", "t"};
            List<Goods> done = new ArrayList<>();
            for (int i = 0; i < prefix.length; i++) {
                String c2 = val(p, prefix[i] + "columnid2");
                if (c2.equals("")) {
                    continue;
                }
                String old = val(p, prefix[i] + "oldcolumnid2");
                Goods g = null;
                for (Goods x : o.goods) {
                    if (!done.contains(x) && x.columnid2.equals(old)) {
                        g = x;
                        break;
                    }
                }
                if (g == null && i < o.goods.size() && !done.contains(o.goods.get(i))) {
                    g = o.goods.get(i);
                }
                if (g == null) {
                    g = new Goods();
                    g.columnid1 = val(p, prefix[i] + "columnid1");
                    g.columnid2 = c2;
                    o.goods.add(g);
                }
                done.add(g);
                g.realcolumnid1 = !val(p, prefix[i] + "columnid1").equals("")
                        ? val(p, prefix[i] + "columnid1") : parentOf(c2);
                g.realcolumnid2 = c2;
                g.realcount = number(num(val(p, prefix[i] + "count")));
            }
            if (totalprice < 0) {
                totalprice = 0;
                for (Goods g : o.goods) {
                    totalprice += Math.round(num(g.realcount) * num(priceOf(g.realcolumnid2)));
                }
            }
            o.checkedprice = String.valueOf(totalprice);
            o.checkedtime = f.addtime;
            if (o.visittime.equals("")) {
                o.visittime = f.addtime;
            }
            Income in = new Income();
            in.wid = w.wid;
            in.buyercard = !o.cardno.equals("") ? o.cardno : o.phone;
            in.visittime = f.addtime;
            in.gotmoney = o.checkedprice;
            mData.incomes.add(in);
        }
        if (!status.equals("")) {
            o.status = status;
        }
        o.feedback.add(f);
        return ok(status.equals("6") ? "订单已完成" : "提交成功");
    }

    /* ================= 分类、公告 ================= */

    private Map<String, Object> get1Subscribe() {
        List<Object> rows = new ArrayList<>();
        for (Sort s : mData.sorts) {
            if (s.pid.equals("0")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.id);
                m.put("title", s.title);
                rows.add(m);
            }
        }
        Map<String, Object> r = ok("获取成功");
        r.put("sorts", rows);
        return r;
    }

    private Map<String, Object> get2Subscribe(Map<String, String> p) {
        String pid = val(p, "pid");
        if (pid.equals("") || sort(pid) == null) {
            return fail(1, "请先选择一级分类");
        }
        List<Object> rows = new ArrayList<>();
        for (Sort s : mData.sorts) {
            if (s.pid.equals(pid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", s.id);
                m.put("title", s.title);
                m.put("price", s.price);
                rows.add(m);
            }
        }
        if (rows.isEmpty()) {
            return fail(2, "该分类下暂无二级分类");
        }
        Map<String, Object> r = ok("获取成功");
        r.put("secondSorts", rows);
        return r;
    }

    /**
     * 公告按类型分页（新的在前），keyword 查标题和内容；userid 只在 uid 读过时给出。
     */
    private Map<String, Object> getNews(Map<String, String> p) {
        String type = val(p, "type");
        String keyword = val(p, "keyword").trim();
        String uid = val(p, "uid");
        List<News> list = new ArrayList<>();
        for (News n : mData.news) {
            if (!type.equals("") && !n.type.equals(type)) {
                continue;
            }
            if (!keyword.equals("") && !n.nname.contains(keyword) && !n.content.contains(keyword)) {
                continue;
            }
            list.add(n);
        }
        Collections.sort(list, new Comparator<News>() {
            @Override
            public int compare(News a, News b) {
                int c = b.pubtime.compareTo(a.pubtime);
                return c != 0 ? c : Double.compare(num(b.nid), num(a.nid));
            }
        });
        List<Object> rows = new ArrayList<>();
        for (News n : page(list, (int) num(val(p, "pageno")), PAGE_NEWS)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nid", n.nid);
            m.put("nname", n.nname);
            m.put("nurl", url(n.nurl));
            m.put("pubtime", n.pubtime);
            m.put("needread", n.needread);
            m.put("userid", n.readers.contains(uid) ? uid : null);
            rows.add(m);
        }
        Map<String, Object> r = ok("获取成功");
        r.put("news", rows);
        return r;
    }

    /* ================= 网页 ================= */

    /**
     * 公告页；带上回收员的 uid 时记为已读。
     */
    private Reply newsPage(Map<String, String> p) {
        News n = null;
        for (News x : mData.news) {
            if (x.nid.equals(val(p, "id"))) {
                n = x;
            }
        }
        if (n == null) {
            return new Reply(404, HTML, htmlPage("公告不存在", "<p>没有找到这条公告。</p>"));
        }
        String uid = val(p, "uid");
        if (worker(uid) != null && !n.readers.contains(uid)) {
            n.readers.add(uid);
        }
        StringBuilder body = new StringBuilder();
        body.append("<h2>").append(html(n.nname)).append("</h2>");
        body.append("<p class=\"time\">").append(html(n.pubtime)).append("</p>");
        String[] paragraphs = n.content.split("\n");
        for (int i = 0; i < paragraphs.length; i++) {
            body.append("<p>").append(html(paragraphs[i])).append("</p>");
        }
        return new Reply(200, HTML, htmlPage(n.nname, body.toString()));
    }

    private Reply custPhonePage() {
        Service s = mData.service;
        String body = "<h2>" + html(s.name) + "</h2>"
                + "<p>客服电话：<a href=\"tel:" + html(s.phone) + "\">" + html(s.phone) + "</a></p>"
                + "<p>服务时间：" + html(s.hours) + "</p>"
                + "<p>地址：" + html(s.addr) + "</p>";
        return new Reply(200, HTML, htmlPage("联系客服", body));
    }

    private String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + html(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:12px;line-height:1.6}.time{color:#888}</style>"
                + "</head><body>" + body + "</body></html>";
    }

    /* ================= 组装应答 ================= */

    private Map<String, Object> ok(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 0);
        r.put("ret", 0);
        r.put("msg", msg);
        return r;
    }

    private Map<String, Object> fail(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", code);
        r.put("ret", code);
        r.put("msg", msg);
        return r;
    }

    private Map<String, Object> member(Worker w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wid", w.wid);
        m.put("wtype", w.wtype);
        m.put("loginname", w.loginname);
        m.put("wname", w.wname);
        m.put("phone", w.phone);
        m.put("province", w.province);
        m.put("city", w.city);
        m.put("area", w.area);
        m.put("district", w.district);
        m.put("addr", w.addr);
        m.put("corpflag", w.corpflag);
        m.put("authflag", w.authflag);
        m.put("idcardimg", url(w.idcardimg));
        m.put("idcardimgback", url(w.idcardimgback));
        m.put("personimg", url(w.personimg));
        m.put("corpcardimg", url(w.corpcardimg));
        // 总收入（元），与收入页的显示一致：分 / 100
        long total = 0;
        for (Income in : mData.incomes) {
            if (in.wid.equals(w.wid)) {
                total += Math.round(num(in.gotmoney));
            }
        }
        m.put("gotmoney", String.valueOf(total / 100.0));
        return m;
    }

    /* 订单详情的订单字段；空的价格、评分不给出（app 只在非 null 时解析） */
    private Map<String, Object> orderItem(Order o) {
        Worker w = worker(o.eid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oid", o.oid);
        m.put("uid", o.uid);
        m.put("type", o.type);
        m.put("donate", o.donate);
        m.put("status", o.status);
        m.put("province", o.province);
        m.put("city", o.city);
        m.put("area", o.area);
        m.put("districe", o.district);
        m.put("building", o.building);
        m.put("unit", o.unit);
        m.put("number", o.number);
        m.put("remark", o.remark);
        m.put("voice", url(o.voice));
        m.put("img1", url(o.img1));
        m.put("img2", url(o.img2));
        m.put("img3", url(o.img3));
        m.put("name", o.name);
        m.put("phone", o.phone);
        m.put("lati", o.lati);
        m.put("longti", o.longti);
        m.put("createtime", o.createtime);
        m.put("checkedtime", o.checkedtime);
        m.put("visittime", o.visittime);
        m.put("wname", w == null ? "" : w.wname);
        m.put("workphone", w == null ? "" : w.phone);
        m.put("visittimes", w == null ? "" : visitTimes(w.wid));
        m.put("askedprice", o.askedprice);
        m.put("replyprice", nullIfEmpty(o.replyprice));
        m.put("checkedprice", nullIfEmpty(o.checkedprice));
        m.put("totalprice", String.valueOf(totalPrice(o)));
        m.put("eval1", nullIfEmpty(o.eval1));
        m.put("eval2", nullIfEmpty(o.eval2));
        m.put("eval3", nullIfEmpty(o.eval3));
        m.put("custread", o.custread);
        return m;
    }

    /* 订单物品：申报的分类与数量，单价（分），allprice 为数量×单价/100（元，与 app 的计算一致） */
    private Map<String, Object> goodsItem(Order o, Goods g) {
        Map<String, Object> m = new LinkedHashMap<>();
        String price = priceOf(g.columnid2);
        m.put("oid", o.oid);
        m.put("columnid1", g.columnid1);
        m.put("columnid2", g.columnid2);
        m.put("c1name", title(g.columnid1));
        m.put("c2name", title(g.columnid2));
        m.put("realc1name", title(g.realcolumnid1));
        m.put("realc2name", title(g.realcolumnid2));
        m.put("count", g.count);
        m.put("realcount", g.realcount);
        m.put("perprice", price);
        m.put("allprice", number(num(g.count) * num(price) / 100));
        return m;
    }

    /* 回收箱列表的一行；goodssum 为箱内物品数量合计 */
    private Map<String, Object> boxItem(Box b) {
        double sum = 0;
        for (Double v : boxGoods(b).values()) {
            sum += v;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bid", b.bid);
        m.put("bname", b.bname);
        m.put("bseqno", b.bseqno);
        m.put("province", b.province);
        m.put("city", b.city);
        m.put("area", b.area);
        m.put("district", b.district);
        m.put("collecttime", b.collecttime);
        m.put("goodssum", number(sum));
        return m;
    }

    private Map<String, Object> boxDetail(Box b, Map<String, Object> r) {
        List<Object> goods = new ArrayList<>();
        for (Map.Entry<String, Double> e : boxGoods(b).entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("column2name", title(e.getKey()));
            m.put("total", number(e.getValue()));
            goods.add(m);
        }
        Worker w = worker(b.wid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bname", b.bname);
        m.put("bseqno", b.bseqno);
        m.put("province", b.province);
        m.put("city", b.city);
        m.put("area", b.area);
        m.put("baddress", b.baddress);
        m.put("wname", w == null ? "" : w.wname);
        m.put("collecttime", b.collecttime);
        r.put("box", Collections.singletonList(m));
        r.put("goods", goods);
        return r;
    }

    /* 箱内未清理订单的物品，按二级分类合计数量 */
    private Map<String, Double> boxGoods(Box b) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Order o : mData.orders) {
            if (o.boxid.equals(b.bid) && open(o)) {
                for (Goods g : o.goods) {
                    Double v = totals.get(g.columnid2);
                    totals.put(g.columnid2, (v == null ? 0 : v) + num(g.count));
                }
            }
        }
        return totals;
    }

    /* ================= 查找与计算 ================= */

    private Worker worker(String wid) {
        for (Worker w : mData.workers) {
            if (w.wid.equals(wid)) {
                return w;
            }
        }
        return null;
    }

    private Worker workerByLogin(String loginname) {
        for (Worker w : mData.workers) {
            if (w.loginname.equals(loginname)) {
                return w;
            }
        }
        return null;
    }

    private Order order(String oid) {
        for (Order o : mData.orders) {
            if (o.oid.equals(oid)) {
                return o;
            }
        }
        return null;
    }

    private Box box(String bid) {
        for (Box b : mData.boxes) {
            if (b.bid.equals(bid)) {
                return b;
            }
        }
        return null;
    }

    private Sort sort(String id) {
        for (Sort s : mData.sorts) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private String title(String id) {
        Sort s = sort(id);
        return s == null ? "" : s.title;
    }

    private String priceOf(String id) {
        Sort s = sort(id);
        return s == null || s.price.equals("") ? "0" : s.price;
    }

    private String parentOf(String id) {
        Sort s = sort(id);
        return s == null ? "" : s.pid;
    }

    /* 未完成、未取消 */
    private boolean open(Order o) {
        return !o.status.equals("6") && !o.status.equals("7") && !o.status.equals("8");
    }

    private boolean hasPlace(Order o) {
        return !o.lati.equals("") && !o.longti.equals("");
    }

    private double distance(Order o, double lon, double lat) {
        return haversine(lat, lon, num(o.lati), num(o.longti));
    }

    /* 球面距离（千米） */
    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /* 核价后为核价，否则按申报数量×单价估算（分） */
    private long totalPrice(Order o) {
        if (!o.checkedprice.equals("")) {
            return Math.round(num(o.checkedprice));
        }
        long total = 0;
        for (Goods g : o.goods) {
            total += Math.round(num(g.count) * num(priceOf(g.columnid2)));
        }
        return total;
    }

    /* 上门次数：已完成的订单数 */
    private String visitTimes(String wid) {
        int n = 0;
        for (Order o : mData.orders) {
            if (o.eid.equals(wid) && o.status.equals("6")) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    /* 回收员评分（10 分制）：已完成订单的 5 星评分平均值 × 2，四舍五入；没有评分为 0 */
    private String workerEval(String wid, int which) {
        double sum = 0;
        int n = 0;
        for (Order o : mData.orders) {
            String e = which == 1 ? o.eval1 : which == 2 ? o.eval2 : o.eval3;
            if (o.eid.equals(wid) && o.status.equals("6") && !e.equals("")) {
                sum += num(e);
                n++;
            }
        }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 2));
    }

    /* 该回收员未读的平台通知（type 6、needread 1）条数 */
    private int unreadNotices(String wid) {
        int n = 0;
        for (News x : mData.news) {
            if (x.type.equals("6") && x.needread.equals("1") && !x.readers.contains(wid)) {
                n++;
            }
        }
        return n;
    }

    private static <T> List<T> page(List<T> list, int pageno, int size) {
        int from = Math.max(pageno, 0) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /**
     * "2025-3-1" 或 "2025-03-01 10:00:00" -> 20250301；空串 -> 0；格式不对 -> -1。
     */
    private static int day(String text) {
        if (text.trim().equals("")) {
            return 0;
        }
        String[] parts = text.trim().split(" ")[0].split("-");
        if (parts.length != 3) {
            return -1;
        }
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2]);
            if (m < 1 || m > 12 || d < 1 || d > 31) {
                return -1;
            }
            return y * 10000 + m * 100 + d;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String dayText(int day) {
        if (day <= 0) {
            return "";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", day / 10000, day / 100 % 100, day % 100);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String km(double d) {
        return String.format(Locale.US, "%.3f", d);
    }

    /* 两位小数以内、去掉多余的零："12.50" -> "12.5"，"3.0" -> "3" */
    private static String number(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static double num(String s) {
        if (s == null || s.trim().equals("")) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String nullIfEmpty(String s) {
        return s == null || s.equals("") ? null : s;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /* 存下的文件记作 "upload/名字"，应答里换成本服务器的完整地址 */
    private String url(String path) {
        if (path == null || path.equals("") || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return mBase + path;
    }

    private String keep(Upload file) {
        String ext = "";
        int dot = file.filename == null ? -1 : file.filename.lastIndexOf('.');
        if (dot >= 0) {
            ext = file.filename.substring(dot + 1).toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        }
        if (ext.equals("") && file.contentType != null) {
            String t = file.contentType.toLowerCase(Locale.US);
            ext = t.contains("png") ? "png" : t.contains("jpeg") || t.contains("jpg") ? "jpg"
                    : t.startsWith("audio/") ? "mp3" : "bin";
        }
        if (ext.equals("")) {
            ext = "bin";
        }
        String name = "f" + (++mFileSeq) + "." + ext;
        if (file.contentType == null || file.contentType.equals("")
                || file.contentType.equals("application/octet-stream")) {
            file.contentType = typeOf(name);
        }
        mFiles.put(name, file);
        return "upload/" + name;
    }

    private void placeholder(String path) {
        if (path == null || !path.startsWith("upload/")) {
            return;
        }
        String name = path.substring("upload/".length());
        if (mFiles.containsKey(name)) {
            return;
        }
        byte[] data = name.endsWith(".wav") ? Media.wav(1.0, 440)
                : Media.png(160, 120, 0x404040 | (name.hashCode() & 0xbfbfbf));
        mFiles.put(name, new Upload(name, typeOf(name), data));
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".wav")) {
            return "audio/wav";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        return "application/octet-stream";
    }
}
