#!/usr/bin/env python3
"""Stand-in for the app's news server: the host that bean.URLs points to (system property
news.server, default http://localhost:8765/). It answers every URLs endpoint the app calls, in the
JSON shapes the client parses, from the data set data.json next to this file, and keeps users,
posts, comments, praise, messages, feedback and reports in memory (fresh on every start).
Pictures are served under /pic/, pages that links open under /page/.  SMS codes are printed.
Start: python3 stubs/server/server.py [--port 8765]   (binds 127.0.0.1 only)
"""
import argparse, json, os, random, re, secrets, struct, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FMT = "%Y-%m-%d %H:%M:%S"
PAGE, COMMENT_PAGE, FEED_DETAIL_COMMENTS = 6, 10, 20
LOCK = threading.Lock()


def png(rgb, w=64, h=48):
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def fmt(ts):
    return time.strftime(FMT, time.localtime(ts))


def ok(msg="ok", data=None, code="200"):
    r = {"code": code, "msg": msg}
    if data is not None:
        r["data"] = data
    return r


def fail(code, msg, **kw):
    return ok(msg, kw.get("data"), code)


def page(items, key, cursor, load_type, size=PAGE):
    """items newest first; 1 = newer than the cursor, 2 = older, otherwise the newest page."""
    if cursor is not None and load_type == 1:
        return [i for i in items if key(i) > cursor][:size]
    if cursor is not None and load_type == 2:
        return [i for i in items if key(i) < cursor][:size]
    return items[:size]


def sniff(b):
    return {b"\x89PNG": "image/png", b"GIF8": "image/gif"}.get(b[:4], "image/webp" if b[8:12] == b"WEBP" else "image/jpeg")


def to_int(s, default=None):
    try:
        return int(str(s).strip())
    except (TypeError, ValueError):
        return default


class Store:
    def __init__(self, d):
        self.d, now = d, time.time()
        self.pics = {k + ".png": (png(v), "image/png") for k, v in d["pictures"].items()}
        self.users, self.tokens, self.codes = {}, {}, {}
        self.praised, self.messages, self.feedbacks, self.reports = set(), [], [], []
        self.next = {"uid": 101, "feed": 2001, "comment": 5001, "msg": 7001, "upload": 1}
        for u in d["users"]:
            self.add_user(u["username"], u["mobile"], u["password"])
        uids = sorted(self.users)
        self.series = {s["id"]: s for s in d["series"]}
        self.manus = {m["id"]: m for m in d["manufacturers"]}
        self.products = {p["id"]: p for p in d["products"]}
        # ids grow with time: oldest item gets the smallest id
        order = sorted(range(len(d["news"])), key=lambda i: -d["news"][i]["h"])
        self.news, self.news_by_index = {}, {}
        for k, i in enumerate(order):
            n = dict(d["news"][i], id=1001 + k, ts=int(now - d["news"][i]["h"] * 3600), good=0)
            self.news[n["id"]], self.news_by_index[i] = n, n["id"]
        self.videos = {}
        for k, v in enumerate(sorted(d["videos"], key=lambda v: -v["h"])):
            self.videos[3001 + k] = dict(v, id=3001 + k, ts=int(now - v["h"] * 3600))
        self.confs = {4001 + k: dict(c, id=4001 + k) for k, c in enumerate(d["conferences"])}
        self.feeds, feed_by_index = {}, {}
        for i in sorted(range(len(d["feeds"])), key=lambda i: -d["feeds"][i]["h"]):
            f = d["feeds"][i]
            feed_by_index[i] = self.add_feed(uids[f["user"]], f["circle"], f["content"],
                                             [p + ".png" for p in f["pics"]], int(now - f["h"] * 3600))["id"]
        self.comments = {}
        for c in sorted(d["comments"], key=lambda c: -c["h"]):
            obj = self.news_by_index[c["n"]] if c["t"] == "doc" else feed_by_index[c["n"]]
            self.add_comment(c["t"], obj, uids[c["user"]], c["content"], int(now - c["h"] * 3600))["good"] = c.get("good", 0)

    def new_id(self, kind):
        self.next[kind] += 1
        return self.next[kind] - 1

    def add_user(self, username, mobile, password):
        uid = self.new_id("uid")
        self.users[uid] = {"uid": uid, "username": username, "mobile": mobile, "password": password}
        self.pics["avatar%d.png" % uid] = (png(((uid * 67) % 200 + 30, (uid * 29) % 200 + 30, (uid * 47) % 200 + 30)), "image/png")
        return self.users[uid]

    def add_feed(self, uid, circle, content, pics, ts):
        f = {"id": self.new_id("feed"), "uid": uid, "circle": circle, "content": content, "pics": pics, "ts": ts, "good": 0}
        self.feeds[f["id"]] = f
        return f

    def add_comment(self, kind, obj, uid, content, ts):
        c = {"id": self.new_id("comment"), "kind": kind, "obj": obj, "uid": uid, "content": content, "ts": ts,
             "good": 0, "bad": 0, "name": self.users[uid]["username"]}
        self.comments[c["id"]] = c
        return c

    def comments_of(self, kind, obj):
        return sorted((c for c in self.comments.values() if c["kind"] == kind and c["obj"] == obj), key=lambda c: -c["id"])

    def user_by_token(self, p):
        return self.users.get(self.tokens.get(p.get("loginToken", "")))

    def save_upload(self, data):
        ctype = sniff(data)
        key = "u%d.%s" % (self.new_id("upload"), ctype.split("/")[1].replace("jpeg", "jpg"))
        self.pics[key] = (data, ctype)
        return key

    # ---- JSON shapes, as the client reads them ----
    def pic(self, base, name):
        return base + "pic/" + (name if "." in name else name + ".png")

    def circle_name(self, cid):
        s = self.series.get(cid) or self.products.get(cid)
        return s["name"] if s else ""

    def news_json(self, n, base):
        return {"documentid": str(n["id"]), "doc_id": str(n["id"]), "title": n["title"], "pubdate": fmt(n["ts"]),
                "doc_type": "1" if len(n["pics"]) >= 3 else "0", "description": n["desc"],
                "head_pic": self.pic(base, n["pics"][0]), "doc_url": base + "page/doc/%d.html" % n["id"],
                "pics": [self.pic(base, p) for p in n["pics"]]}

    def link_json(self, f, base):
        if "n" in f:
            n = self.news[self.news_by_index[f["n"]]]
            return {"open_type": "doc", "title": f.get("title", n["title"]), "url": str(n["id"]), "picsrc": self.pic(base, f["pic"])}
        return {"open_type": "web", "title": f["title"], "url": base + "page/ad/1.html", "picsrc": self.pic(base, f["pic"])}

    def comment_json(self, c, base):
        return {"commentid": str(c["id"]), "documentid": str(c["obj"]), "com_content": c["content"], "pubdate": fmt(c["ts"]),
                "good_num": str(c["good"]), "bad_num": str(c["bad"]), "user_name": c["name"],
                "user_pic": self.pic(base, "avatar%d.png" % c["uid"])}

    def feed_json(self, f, base):
        pics = [self.pic(base, p) for p in f["pics"]]
        u = self.users[f["uid"]]
        return {"feed_id": str(f["id"]), "circle_id": f["circle"], "circle_name": self.circle_name(f["circle"]),
                "user_id": str(u["uid"]), "user_name": u["username"], "user_pic": self.pic(base, "avatar%d.png" % u["uid"]),
                "feed_content": f["content"], "feed_pics": pics, "feed_real_pics": pics, "feed_pubdate": fmt(f["ts"]),
                "feed_goodnum": str(f["good"]), "feed_comnum": str(len(self.comments_of("feed", f["id"])))}

    def user_json(self, u, base):
        return {"uid": str(u["uid"]), "username": u["username"], "loginToken": u["token"],
                "avatarpic": self.pic(base, "avatar%d.png" % u["uid"])}

    def product_json(self, p):
        s, m = self.series.get(p["series"]), self.manus[p["manu"]]
        return {"product": {"id": p["id"], "name": p["name"]}, "manu": {"id": m["id"], "name": m["name"]},
                "series": {"id": s["id"], "name": s["name"]} if s else None, "system": p["system"],
                "productid": p["id"], "productname": p["name"], "manuid": m["id"], "manuname": m["name"],
                "seriesid": s["id"] if s else "0", "seriesname": s["name"] if s else ""}


# ---------------- endpoints: (store, params, files, base, request headers) -> JSON object ----------------

def start_page(st, p, files, base, hdr):
    s = st.d["splash"]
    return ok(data={"ad": {"low": st.pic(base, s["low"]), "high": st.pic(base, s["high"]), "url": base + "page/ad/1.html"}})


def get_second_menu(st, p, files, base, hdr):
    return ok(data={"list": st.d["menu"]})


def get_main_list(st, p, files, base, hdr):
    typ, lt = p.get("type", ""), to_int(p.get("load_type"), 0)
    items = sorted((n for n in st.news.values() if n["t"] == typ), key=lambda n: (-n["ts"], -n["id"]))
    if not items:  # a type without any news: no data
        return ok()
    cursor, doc = None, st.news.get(to_int(p.get("doc_id")))
    if doc:
        cursor = (doc["ts"], doc["id"])
    elif to_int(p.get("last_time")):
        t = to_int(p["last_time"])
        cursor = (t // 1000 if t > 10 ** 11 else t, 0)
    data = {"list": [st.news_json(n, base) for n in page(items, lambda n: (n["ts"], n["id"]), cursor, lt)]}
    if typ == "top":
        data["focus"] = [st.link_json(f, base) for f in st.d["focus"]][:5]
    else:
        data["ad"] = [st.link_json(a, base) for a in st.d["ads"] if a["t"] == typ]
    return ok(data=data)


def get_news_seeds(st, p, files, base, hdr):
    now = time.time()
    return ok(data={"list": [{"id": str(c["id"]), "title": c["title"], "stime": fmt(now + c["start"] * 3600),
                              "etime": fmt(now + (c["start"] + c["len"]) * 3600), "guide_pic": st.pic(base, c["pic"]),
                              "url": base + "page/conf/%d.html" % c["id"]} for c in st.confs.values()]})


def get_myproduct(st, p, files, base, hdr):
    agent = (hdr.get("User-Agent") or "").lower()
    prods = list(st.products.values())
    mine = next((x for x in prods if x["model"].lower() in agent or x["name"].lower() in agent), prods[0])
    return ok(data=st.product_json(mine))


def viodeo_list(st, p, files, base, hdr):
    items = sorted(st.videos.values(), key=lambda v: -v["id"])
    cur = to_int(p.get("video_id"))
    return ok(data=[{"id": str(v["id"]), "title": v["title"], "vu": v["vu"], "uu": v["uu"],
                     "weburl": base + "page/video/%d.html" % v["id"], "atime": fmt(v["ts"]), "picurl": st.pic(base, v["pic"]),
                     "votenum": {"agree": str(v["agree"]), "unagree": str(v["unagree"])}}
                    for v in page(items, lambda v: v["id"], cur, to_int(p.get("load_type"), 0))])


def upload_avater(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "登录已失效，请重新登录")
    if not files.get("pic"):
        return fail("1040", "请选择图片")
    st.pics["avatar%d.png" % u["uid"]] = (files["pic"], sniff(files["pic"]))
    return ok("头像已更新", {"avatarpic": st.pic(base, "avatar%d.png" % u["uid"])})


def get_news_detail(st, p, files, base, hdr):
    n = st.news.get(to_int(p.get("documentid")))
    if not n:
        return None  # answered 404 with a JSON object: the client's failure path (a 200 without data crashes it)
    imgs = [{"ref": "<!--IMG#%d-->" % i, "pixel": "64*48", "src": st.pic(base, x)} for i, x in enumerate(n["pics"])]
    body = "<p>%s</p>%s<p>%s</p>" % (n["desc"], "".join("<p>%s</p>" % i["ref"] for i in imgs), n["body"])
    comments = st.comments_of("doc", n["id"])
    return ok(data={"docdetail": {"comment_num": str(len(comments)), "producer": n["by"], "title": n["title"],
                                  "good_num": str(n["good"]), "pubdate": fmt(n["ts"])},
                    "content": {"body": body, "img": imgs},
                    "share": {"m_intro": n["desc"], "guide_pic": st.pic(base, n["pics"][0]), "title": n["title"],
                              "url": base + "page/doc/%d.html" % n["id"]},
                    "comments": [st.comment_json(c, base) for c in comments[:COMMENT_PAGE]]})


def get_comment(st, p, files, base, hdr):
    kind = "feed" if p.get("type") == "feed" else "doc"
    items = st.comments_of(kind, to_int(p.get("objid")))
    last = to_int(p.get("last_commentid"))
    return ok(data={"comments": [st.comment_json(c, base) for c in page(items, lambda c: c["id"], last, 2 if last else 0, COMMENT_PAGE)]})


def post_comment(st, p, files, base, hdr):
    kind, obj, uid = p.get("type", ""), to_int(p.get("objid")), to_int(p.get("user_id"))
    content = p.get("content", "").strip()
    if uid not in st.users:
        return fail("1004", "请先登录", data={"status": ""})
    if not content:
        return fail("1041", "评论内容不能为空", data={"status": ""})
    if (kind == "doc" and obj not in st.news) or (kind == "feed" and obj not in st.feeds) or kind not in ("doc", "feed"):
        return fail("1005", "内容不存在或已删除", data={"status": ""})
    c = st.add_comment(kind, obj, uid, content, int(time.time()))
    if kind == "feed" and st.feeds[obj]["uid"] != uid:
        st.messages.append({"id": st.new_id("msg"), "uid": st.feeds[obj]["uid"], "feed": obj})
    return ok("评论成功", {"status": st.comment_json(c, base)})


def get_feed(st, p, files, base, hdr):
    circle = p.get("circle_id", "")
    items = sorted((f for f in st.feeds.values() if f["circle"] == circle), key=lambda f: -f["id"])
    sel = page(items, lambda f: f["id"], to_int(p.get("feedid")), to_int(p.get("load_type"), 0))
    return ok(data={"feeds": [st.feed_json(f, base) for f in sel]}) if sel else ok("暂无动态")


def get_praise(st, p, files, base, hdr):
    kind, obj, cid = p.get("type", ""), to_int(p.get("objid")), p.get("comment_id", "")
    agree = to_int(p.get("agree_type"), 1)
    whole = cid in ("", "1")  # the app sends comment_id=1 when praising the whole article/post/video
    target = {"doc": st.news, "feed": st.feeds, "video": st.videos}.get(kind, {}).get(obj)
    if not whole:
        target = st.comments.get(to_int(cid))
    if not target:
        return fail("1005", "内容不存在或已删除")
    key = (kind, obj, "" if whole else cid, agree if not whole else 1, p.get("onlycode", ""))
    if key in st.praised:  # the article screen reads a refusal as code 200 with an empty status
        return fail("200" if kind == "doc" else "1001", "您已经点过赞了", data={"status": ""})
    st.praised.add(key)
    field = "agree" if kind == "video" and whole else ("good" if whole or agree == 1 else "bad")
    target[field] += 1
    return ok("点赞成功", {"status": "1"})


def feed_detail(st, p, files, base, hdr):
    f = st.feeds.get(to_int(p.get("feed_id")))
    if not f:
        return fail("1005", "该动态已删除")
    fj, comments = st.feed_json(f, base), st.comments_of("feed", f["id"])
    return ok(data={"comment_list": [st.comment_json(c, base) for c in comments[:FEED_DETAIL_COMMENTS]],
                    "comment_num": str(len(comments)), "user_id": fj["user_id"], "user_name": fj["user_name"],
                    "feed_content": f["content"], "good_total_num": str(f["good"]), "feed_pics": fj["feed_pics"],
                    "pubdate": fj["feed_pubdate"]})


def search_machine(st, p, files, base, hdr):
    kw = p.get("keyword", "").strip().lower().replace(" ", "")
    out, seen = [], set()
    for x in st.products.values():
        pj = st.product_json(x)
        hay = (x["name"] + x["model"] + pj["seriesname"] + pj["manuname"]).lower().replace(" ", "")
        k = pj["seriesid"] if pj["seriesid"] != "0" else "p" + x["id"]
        if kw and kw in hay and k not in seen:
            seen.add(k)
            out.append(pj)
    return ok("ok" if out else "没有找到相关机型", out)


def hot_feed(st, p, files, base, hdr):
    count = lambda s: sum(1 for f in st.feeds.values() if f["circle"] == s["id"])
    hot = sorted(st.series.values(), key=lambda s: (-count(s), s["id"]))
    return ok(data={"hotlist": [{"id": s["id"], "name": s["name"], "manufacturerid": s["manu"]} for s in hot]})


def post_dynmic(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "登录已失效，请重新登录")
    content, circle = p.get("feed_content", "").strip(), p.get("circle_id", "")
    pics = [files[k] for k in sorted((k for k in files if re.fullmatch(r"pic\d+", k) and files[k]), key=lambda k: int(k[3:]))]
    if not circle:
        return fail("1042", "请先匹配机型")
    if not content and not pics:
        return fail("1041", "内容不能为空")
    f = st.add_feed(u["uid"], circle, content, [st.save_upload(x) for x in pics], int(time.time()))
    return ok("发布成功", st.feed_json(f, base))


def my_message(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "登录已失效，请重新登录", data=[])
    return ok(data=[{"id": str(m["id"]), "uid": str(m["uid"]), "status": "0", "feed_id": str(m["feed"])}
                    for m in st.messages if m["uid"] == u["uid"]])


def del_mymessage(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "登录已失效，请重新登录")
    fid = p.get("feed_id", "0")
    st.messages = [m for m in st.messages if m["uid"] != u["uid"] or (fid != "0" and str(m["feed"]) != fid)]
    return ok()


def report_list(st, p, files, base, hdr):
    return ok(data=st.d["reports"])


def report(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "请先登录")
    obj, typ = to_int(p.get("objid")), p.get("type_id", "")
    if obj not in st.feeds:
        return fail("1005", "该动态已删除")
    if typ not in {r["typeid"] for r in st.d["reports"]}:
        return fail("1043", "请选择举报类型")
    if any(r["uid"] == u["uid"] and r["objid"] == obj for r in st.reports):
        return fail("1030", "您已经举报过了")
    st.reports.append({"uid": u["uid"], "objid": obj, "type_id": typ, "report_type": p.get("report_type", "feed"), "ts": time.time()})
    return ok("举报成功")


def del_dynmic(st, p, files, base, hdr):
    f = st.feeds.get(to_int(p.get("feed_id")))
    if not f:
        return fail("1005", "该动态已删除")
    if str(f["uid"]) != p.get("user_id", ""):
        return fail("1044", "只能删除自己的动态")
    del st.feeds[f["id"]]
    st.comments = {k: c for k, c in st.comments.items() if not (c["kind"] == "feed" and c["obj"] == f["id"])}
    st.messages = [m for m in st.messages if m["feed"] != f["id"]]
    return ok("删除成功", {"status": "1"})


def get_mydynamic(st, p, files, base, hdr):
    u = st.user_by_token(p)
    if not u:
        return fail("1004", "登录已失效，请重新登录")
    items = sorted((f for f in st.feeds.values() if f["uid"] == u["uid"]), key=lambda f: -f["id"])
    sel = page(items, lambda f: f["id"], to_int(p.get("last_feedid")), to_int(p.get("load_type"), 0))
    return ok(data={"feeds": [st.feed_json(f, base) for f in sel]}) if sel else ok("暂无动态")


def feedback(st, p, files, base, hdr):
    text = p.get("message_suggest", "").strip()
    if not text:
        return fail("1041", "反馈内容不能为空")
    st.feedbacks.append({k: p.get(k, "") for k in ("user_id", "nickname", "message_suggest", "contact")})
    return ok("反馈成功", {"status": "1"})


def update_app(st, p, files, base, hdr):
    v = dict(st.d["version"])
    v["apk_url"] = base + "apk/news-%s.apk" % v["cur_version"]
    return ok(data=v)


def get_code(st, p, files, base, hdr):
    mobile, typ = p.get("mobile", ""), p.get("type", "1")
    registered = any(u["mobile"] == mobile for u in st.users.values())
    if not re.fullmatch(r"1\d{10}", mobile):
        return fail("1050", "请输入有效的手机号")
    if typ == "1" and registered:
        return fail("1051", "该手机号已注册")
    if typ == "2" and not registered:
        return fail("1052", "该手机号尚未注册")
    code = "%06d" % random.randint(0, 999999)
    st.codes[(mobile, typ)] = code
    print("SMS to %s: %s" % (mobile, code), flush=True)
    return ok("验证码已发送")


def check_code(st, p, files, base, hdr):
    if not p.get("code") or st.codes.get((p.get("mobile", ""), p.get("type", "1"))) != p.get("code"):
        return fail("1053", "验证码错误")
    return ok("验证通过")


def register(st, p, files, base, hdr):
    mobile, name, pwd = p.get("mobile", ""), p.get("username", "").strip(), p.get("password", "")
    if not p.get("code") or st.codes.get((mobile, "1")) != p.get("code"):
        return fail("1053", "验证码错误")
    if any(u["mobile"] == mobile for u in st.users.values()):
        return fail("1051", "该手机号已注册")
    if not name or any(u["username"] == name for u in st.users.values()):
        return fail("1054", "用户名已被使用" if name else "请输入用户名")
    if not pwd or pwd != p.get("confirmPwd"):
        return fail("1055", "两次输入的密码不一致")
    del st.codes[(mobile, "1")]
    return login_as(st, st.add_user(name, mobile, pwd), base, "注册成功")


def login_as(st, u, base, msg):
    u["token"] = secrets.token_hex(16)
    st.tokens[u["token"]] = u["uid"]
    return ok(msg, st.user_json(u, base))


def login(st, p, files, base, hdr):
    name, pwd = p.get("username", ""), p.get("password", "")
    u = next((u for u in st.users.values() if name in (u["username"], u["mobile"]) and u["password"] == pwd), None)
    return login_as(st, u, base, "登录成功") if u else fail("1056", "用户名或密码错误")


def find_pwd(st, p, files, base, hdr):
    mobile, pwd = p.get("mobile", ""), p.get("password", "")
    u = next((u for u in st.users.values() if u["mobile"] == mobile), None)
    if not p.get("code") or st.codes.get((mobile, "2")) != p.get("code"):
        return fail("1053", "验证码错误")
    if not u:
        return fail("1052", "该手机号尚未注册")
    if not pwd or pwd != p.get("confirmPwd"):
        return fail("1055", "两次输入的密码不一致")
    del st.codes[(mobile, "2")]
    u["password"] = pwd
    return ok("密码已重置，请重新登录")


ROUTES = {f.__name__: f for f in (
    start_page, get_second_menu, get_main_list, get_news_seeds, get_myproduct, viodeo_list, upload_avater,
    get_news_detail, get_comment, post_comment, get_feed, get_praise, feed_detail, search_machine, hot_feed,
    post_dynmic, my_message, del_mymessage, report_list, report, del_dynmic, get_mydynamic, feedback, update_app,
    get_code, check_code, register, login, find_pwd)}


def publish(st, p):
    """The newsroom's editor (no app URL, POST /admin/publish): a news item of a type, or with ad=1 an ad, goes out now."""
    typ, title = p.get("type", "top"), p.get("title", "")
    if p.get("ad"):
        st.d["ads"].append({"t": typ, "title": title, "pic": "purple", "page": "ad"})
        return ok()
    n = {"t": typ, "title": title, "desc": title, "body": title, "by": "编辑部", "pics": p.get("pics", "red").split(","),
         "id": max(st.news) + 1, "ts": int(time.time()), "good": 0}
    st.news[n["id"]] = n
    return ok(data={"documentid": str(n["id"])})


def page_html(st, kind, oid):
    if kind == "doc" and oid in st.news:
        n = st.news[oid]
        return n["title"], "<p>%s</p><p>%s</p>" % (n["desc"], n["body"])
    if kind == "video" and oid in st.videos:
        return st.videos[oid]["title"], "<p>%s</p>" % fmt(st.videos[oid]["ts"])
    if kind == "conf" and oid in st.confs:
        return st.confs[oid]["title"], "<p>直播页面</p>"
    if kind == "ad":
        return st.d["splash"]["title"], "<p>%s</p>" % st.d["splash"]["text"]
    return None


def multipart(body, ctype):
    fields, files = {}, {}
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    if not m:
        return fields, files
    for part in body.split(b"--" + m.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, content = part[2:].partition(b"\r\n\r\n")
        content = content[:-2] if content.endswith(b"\r\n") else content
        head = head.decode("utf-8", "replace")
        name = re.search(r'name="([^"]*)"', head)
        if not name:
            continue
        if "filename=" in head:
            files[name.group(1)] = content
        else:
            fields[name.group(1)] = content.decode("utf-8", "replace")
    return fields, files


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, *args):
        pass

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                chunk = self.rfile.read(size + 2)
                if size == 0:
                    return body
                body += chunk[:-2]
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def handle_any(self):
        url = urlsplit(self.path)
        body = self.read_body()
        params, files = dict(parse_qsl(url.query, keep_blank_values=True)), {}
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            fields, files = multipart(body, ctype)
            params.update(fields)
        elif body and b"=" in body:
            params.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        base = "http://%s/" % (self.headers.get("Host") or "localhost:%d" % self.server.server_port)
        path, st = url.path, self.store
        with LOCK:
            if path == "/admin/publish":
                return self.send(200, json.dumps(publish(st, params), ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")
            if path.startswith("/api/"):
                fn = ROUTES.get(path[5:].strip("/").lower())
                reply = fn(st, params, files, base, self.headers) if fn else fail("1404", "未知接口")
                status = 200 if reply is not None else 404
                reply = reply if reply is not None else fail("1005", "内容不存在或已删除")
                return self.send(status, json.dumps(reply, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")
            if path.startswith("/pic/") and path[5:] in st.pics:
                data, pct = st.pics[path[5:]]
                return self.send(200, data, pct)
            if path == "/apk/news-%s.apk" % st.d["version"]["cur_version"]:  # the version it offers (no real package)
                return self.send(200, ("news %s stand-in package" % path[10:-4]).encode(), "application/vnd.android.package-archive")
            m = re.fullmatch(r"/page/(\w+)/(\d+)\.html", path)
            found = m and page_html(st, m.group(1), int(m.group(2)))
        if found:
            html = "<html><head><meta charset='utf-8'><title>%s</title></head><body><h3>%s</h3>%s</body></html>" % (found[0], found[0], found[1])
            return self.send(200, html.encode("utf-8"), "text/html; charset=utf-8")
        self.send(404, b"not found", "text/plain")


def main():
    ap = argparse.ArgumentParser(description="Stand-in news server for the app")
    ap.add_argument("--port", type=int, default=8765)
    args = ap.parse_args()
    with open(os.path.join(HERE, "data.json"), encoding="utf-8") as fh:
        Handler.store = Store(json.load(fh))
    srv = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    srv.daemon_threads = True
    print("news stand-in server on http://127.0.0.1:%d/" % args.port, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
