#!/usr/bin/env python3
"""Replacement backend of the app (a stand-in for the unreachable real servers).

One small program, standard library only. It keeps users, sessions and content in memory while it
runs (starting from seed.json next to it) and computes every reply from what is stored.
  /api/<Controller>/<Method>       current API (GET query, POST form or JSON body) -> {Status, Message, Data, Other}
  /webapi/api/<type>/<Name>        old webapi task paths (POST k=v&...)            -> {status, msg, list, count}
  POST /soap                       old SOAP 1.1 methods; <MethodResult> holds the JSON text the fetchers parse
  POST /nimserver/...              what the app's local IM stand-in asks the IM cloud: user infos, teams (= groups), pushed messages
  GET /files/<name>                files uploaded through any of the above (base64 images, group-file chunks); honours Range: bytes=N-
  GET /qr?text=...                 a QR code picture (PNG) of the text (group QR codes, group-buy exchange vouchers)
  GET /mapserver/place/search      the map service's place search (?query, tag, location=lat,lng, radius): stored places, nearest first
  GET /tuan/detail/<id>            a group-buy's explanation page (its ActivityDetailUrl)
  GET /apply/activity/<id>         an activity's ApplyUrl: opened with a session (the app's browser header s=...) it signs the user up
  GET /Factory/Details/<id>        the old app's promotion page (its description); /Factory/Seller/<id> a business one's article page
  GET /debug/sms?phone=...         test aid: the last verification code the server "sent" to that phone
  GET /debug/push?SessionId=...    test aid: the push tokens (platform, token) the app reported for that session
Port: env DECORATION_PORT (default 18080), bound to 127.0.0.1. Uploaded files go to env DECORATION_FILES or a temp dir.
"""
import base64, hashlib, html, json, os, random, re, sys, tempfile, threading, time, urllib.parse
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(os.environ.get('DECORATION_PORT', '18080'))
BASE = 'http://127.0.0.1:%d' % PORT
FILES = os.environ.get('DECORATION_FILES') or tempfile.mkdtemp(prefix='decoration-files-')
PAGE = 20
LOCK = threading.RLock()
TABLES = ('users categories circles tags subjects replies questions answers acomments articles areplies tuans dailies '
          'activities ads groups applies notices gacts dynamics dcomments files teams addresses feedback reports '
          'userapplies localmsgs photos chats ccomments pmsgs bills expends grouptypes immsgs places').split()
D = {t: {} for t in TABLES}
SEQ = {t: 0 for t in TABLES}
SESS = {}      # SessionId -> UserId
CODES = {}     # phone -> [code, time]
APP = {}       # app/version settings from the seed

class Fail(Exception):
    def __init__(self, msg, status=1000, data=None):
        Exception.__init__(self, msg)
        self.status, self.data = status, data


# ---------------------------------------------------------------- storage helpers
def now():
    return int(time.time() * 1000)

def add(t, **rec):
    with LOCK:
        SEQ[t] += 1
        rec['id'] = SEQ[t]
        D[t][rec['id']] = rec
        return rec

def get(t, i):
    try:
        return D[t].get(int(i or 0))
    except (TypeError, ValueError):
        return None

def need(t, i, what='内容'):
    r = get(t, i)
    if r is None:
        raise Fail(what + '不存在')
    return r

def rows(t, key=None, rev=True, **eq):
    out = [r for r in list(D[t].values()) if all(r.get(k) == v for k, v in eq.items())]
    out.sort(key=key or (lambda r: r['id']), reverse=rev)
    return out

def page(lst, start, size=PAGE):
    start = max(0, start)
    return lst[start:start + size]

def toggle(lst, x, on):
    if on and x not in lst:
        lst.append(x)
    elif not on and x in lst:
        lst.remove(x)
    return on

def U(uid):
    return D['users'].get(uid) or {}

def brief(uid, **more):
    u = U(uid)
    r = {'UserId': uid, 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', '')}
    r.update(more)
    return r

def ids(v):
    """'1,2|0,3' or [1,2] or 5 -> [1, 2, 3] (a '|source' suffix is dropped)."""
    if v is None or v == '':
        return []
    if isinstance(v, (int, float)):
        return [int(v)]
    if isinstance(v, list):
        return [int(x) for x in v if str(x).lstrip('-').isdigit()]
    return [int(m) for m in re.findall(r'(?:^|,)\s*(-?\d+)', str(v))]

def save_file(data, ext='jpg'):
    name = hashlib.md5(data).hexdigest() + '.' + ext
    with open(os.path.join(FILES, name), 'wb') as f:
        f.write(data)
    return BASE + '/files/' + name

def b64(s):
    s = re.sub(r'^data:[^,]*,', '', str(s or '')).replace(' ', '+').strip()
    try:
        return base64.b64decode(s + '=' * (-len(s) % 4))
    except Exception:
        raise Fail('图片数据有误')

def image_size(data):
    """(width, height) of a PNG/JPEG/GIF, (0, 0) when unknown."""
    try:
        if data[:8] == b'\x89PNG\r\n\x1a\n':
            return int.from_bytes(data[16:20], 'big'), int.from_bytes(data[20:24], 'big')
        if data[:3] == b'GIF':
            return int.from_bytes(data[6:8], 'little'), int.from_bytes(data[8:10], 'little')
        i = 2
        while data[:2] == b'\xff\xd8' and i < len(data):
            mk, ln = data[i + 1], int.from_bytes(data[i + 2:i + 4], 'big')
            if mk in (0xC0, 0xC1, 0xC2):
                return int.from_bytes(data[i + 7:i + 9], 'big'), int.from_bytes(data[i + 5:i + 7], 'big')
            i += 2 + ln
    except Exception:
        pass
    return 0, 0

def local_file(name):
    """Path of a served file (seed-RRGGBB.png pictures are drawn on first use), or None."""
    p = os.path.join(FILES, os.path.basename(name))
    m = re.fullmatch(r'seed-([0-9a-fA-F]{6})\.png', os.path.basename(name))
    if m and not os.path.exists(p):
        with open(p, 'wb') as f:
            f.write(png(bytes.fromhex(m.group(1))))
    if os.path.basename(name) == 'release-%d.apk' % APP.get('AppVersionCode', 1) and not os.path.exists(p):
        import io, zipfile   # the stored release's package: an archive that names its version and log
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w') as z:
            z.writestr('release.txt', '%s (%s)\n%s\n' % (APP.get('AppVersionName', ''), APP.get('AppVersionCode', 1), APP.get('UpdateLog', '')))
        with open(p, 'wb') as f:
            f.write(buf.getvalue())
    return p if os.path.isfile(p) else None

def file_size(url):
    """(width, height) of a picture this server serves, (0, 0) for any other url."""
    p = url.startswith(BASE + '/files/') and local_file(url[len(BASE) + 7:])
    return image_size(open(p, 'rb').read()) if p else (0, 0)

def upload(s):
    data = b64(s)
    if not data:
        raise Fail('图片数据为空')
    ext = 'png' if data[:4] == b'\x89PNG' else 'gif' if data[:3] == b'GIF' else 'jpg'
    w, h = image_size(data)
    return {'Url': save_file(data, ext), 'Width': w, 'Height': h, 'Thumb': '', 'StatusCode': 1, 'Message': ''}

def result(code=1, msg='操作成功', **more):
    more.update(ResultCode=code, ResultMessage=msg)
    return more


# ---------------------------------------------------------------- request object
class Req:
    def __init__(self, params, auth):
        self.p = {str(k).lower(): v for k, v in params.items()}
        sid = self.p.get('sessionid') or urllib.parse.unquote(auth.get('sessionid', ''))
        self.sid = sid
        self.auth = auth
        self.uid = SESS.get(sid) if sid else None
        self.user = U(self.uid) if self.uid else None

    def has(self, k):
        return k.lower() in self.p and self.p[k.lower()] not in (None, '')

    def s(self, k, d=''):
        v = self.p.get(k.lower())
        if v is None:
            return d
        return v if isinstance(v, str) else json.dumps(v, ensure_ascii=False) if isinstance(v, (list, dict)) else str(v)

    def i(self, k, d=0):
        v = self.p.get(k.lower())
        try:
            return int(float(v))
        except (TypeError, ValueError):
            return d

    def f(self, k, d=0.0):
        try:
            return float(self.p.get(k.lower()))
        except (TypeError, ValueError):
            return d

    def b(self, k, d=False):
        v = self.p.get(k.lower())
        if v is None or v == '':
            return d
        return str(v).lower() in ('true', '1', 'yes')

    def ids(self, k):
        return ids(self.p.get(k.lower()))

ROUTES = {}   # 'controller/method' (lower case) -> (function, needs login, needs phone)

def api(*paths, login=False, phone=False):
    def deco(fn):
        for p in paths:
            ROUTES[p.lower()] = (fn, login or phone, phone)
        return fn
    return deco

def call_api(path, params, auth):
    key = '/'.join(path.strip('/').split('/')[-2:]).lower()
    route = ROUTES.get(key)
    if not route:
        return 404, {'Status': 404, 'Message': '接口不存在: ' + path, 'Data': None, 'Other': None}
    fn, login, phone = route
    with LOCK:
        r = Req(params, auth)
        r.path_key = key
        if login and not r.user:
            return 200, {'Status': 403, 'Message': '登录已过期，请重新登录', 'Data': None, 'Other': None}
        if phone and not r.user.get('Phone'):
            return 200, {'Status': 402, 'Message': '请先绑定手机号', 'Data': None, 'Other': None}
        try:
            out = fn(r)
            other = None
            if isinstance(out, tuple):
                out, other = out
            return 200, {'Status': 1, 'Message': (out or {}).get('ResultMessage', '') if isinstance(out, dict) else '',
                         'Data': out, 'Other': other}
        except Fail as e:
            return 200, {'Status': e.status, 'Message': str(e), 'Data': e.data, 'Other': None}


# ---------------------------------------------------------------- System
def token_ad():
    t = now()
    for a in rows('ads', Place='start'):
        if a.get('BeginDate', 0) <= t <= a.get('EndDate', t + 1) or not a.get('EndDate'):
            return {'BeginDate': a.get('BeginDate', t), 'EndDate': a.get('EndDate', t + 86400000), 'ImagePath': a['ImagePath'],
                    'Remain': a.get('Remain', 3), 'Url': a.get('Url', ''), 'IsSkip': a.get('IsSkip', True)}
    return None

def banned(r):
    """The caller's version (VersionCode of its digest header) is one the stored settings ban or below the lowest allowed."""
    v = (ids(r.auth.get('versioncode')) or [None])[0]
    return v is not None and (v in APP.get('BanVersionCodes', []) or v < APP.get('LowerestVersionCode', 1))

@api('System/GetToken')
def sys_token(r):
    return dict(TokenName='tk' + hashlib.md5(os.urandom(8)).hexdigest()[:8], TokenValue=hashlib.sha1(os.urandom(16)).hexdigest(),
                Time=now(), AppVersionCode=APP.get('AppVersionCode', 1), AppVersionName=APP.get('AppVersionName', '1.0'),
                LowerestVersionCode=APP.get('LowerestVersionCode', 1), IsBanVersion=banned(r), UpdateUrl=BASE + '/files/update.html',
                UpdateTime=APP.get('UpdateTime', 0), UpdateLog=APP.get('UpdateLog', ''),
                DownloadUrl=APP.get('DownloadUrl') or BASE + '/files/release-%d.apk' % APP.get('AppVersionCode', 1),
                FileUploadUrl=BASE + '/api/', AppBuild=str(APP.get('AppVersionCode', 1)),
                ReportList=APP.get('ReportList', []), AD=token_ad(), IsShowOAuths=APP.get('IsShowOAuths', True),
                IsShowAppEvaluate=False)

@api('System/GetUpdate', 'System/GetUpdateInfo')
def sys_update(r):
    t = sys_token(r)
    return {k: t[k] for k in ('AppVersionCode', 'AppVersionName', 'AppBuild', 'DownloadUrl', 'UpdateLog', 'UpdateTime',
                              'TokenName', 'TokenValue', 'IsBanVersion', 'Time', 'LowerestVersionCode')}

def valid_phone(p):
    return re.fullmatch(r'1\d{10}', p or '') is not None

@api('System/SendValidCode', 'System/SendVoiceValidCode')
def sys_send_code(r):
    phone = r.s('Phone') or r.s('Mobile')
    if not valid_phone(phone):
        return result(3, '手机号码格式不正确')
    if r.i('OperateType') == 2 and not rows('users', Phone=phone):
        return result(2, '该手机号未注册')
    # The code is "delivered" by keeping it here; tests read it through GET /debug/sms?phone=...
    CODES[phone] = ['%06d' % random.randint(0, 999999), time.time()]
    return result(1, '验证码已发送')

def code_ok(phone, code):
    c = CODES.get(phone)
    return bool(c) and c[0] == str(code).strip() and time.time() - c[1] < 600

@api('System/CheckValidCode')
def sys_check_code(r):
    if not code_ok(r.s('Phone'), r.s('Code')):
        raise Fail('验证码错误')
    return result(1, '验证成功')

@api('System/GetOAuthServers')
def sys_oauth(r):
    return {'List': [{'OAuthType': t, 'OAuthName': n} for t, n in APP.get('OAuthServers', [[1, '微信'], [2, '微博'], [3, 'QQ']])]}

@api('System/GetPackInfo')
def sys_pack(r):
    return {'BugId': r.s('BugId'), 'IsRollback': False, 'PackVersion': r.i('PackVersion'), 'DownloadUrl': '', 'IsWifi': True}

@api('System/ErrorLog')
def sys_errlog(r):
    add('feedback', Kind='error', UserId=r.uid or 0, Content=r.s('FeedbackContent'), System=r.s('System'),
        Manufacturer=r.s('Manufacturer'), Time=now())
    return result()

@api('System/UpdatePushToken')
def sys_push(r):
    if r.user:
        r.user['Push'] = [r.i('PushPlatform'), r.s('PushToken')]
        r.user.setdefault('PushReports', []).append(r.user['Push'])
    return result()


# ---------------------------------------------------------------- USER
def new_user(name, phone='', password='', **more):
    u = add('users', UserName=name, Phone=phone, Password=password, UserFace=BASE + '/files/seed-8fa3c8.png', Sign='',
            Gender='0', RegDate=now(), BackgroundUrl='', UserType=0, Follows=[], Blocked=[], CheckIns=[], OAuth=[],
            Collects={}, Contacts=[], DelContacts=[], SourceType=4)
    u.update(more)
    u['IMAccount'] = 'dv%d' % u['id']
    u['IMToken'] = hashlib.md5(os.urandom(16)).hexdigest()
    notify(u['id'], 100, userId=u['id'], userName=name, imageUrl=u['UserFace'], content='欢迎加入，%s！' % name, tribeId='',
           groupName='', groupId=0, noticeType=0)
    return u

def notify(uid, kind, sender='jz_system', **data):
    """A custom notice (the app's attachment JSON {type, data}) from a system account (jz_system group notices,
    jz_active group activity notices) into uid's IM mailbox."""
    add('immsgs', **{'from': sender, 'ope': 0, 'to': U(uid)['IMAccount'], 'type': 100, 'time': now(),
                     'body': json.dumps({'type': kind, 'data': data}, ensure_ascii=False)})

def src(uid):
    return U(uid).get('SourceType', 4)

def today():
    return time.strftime('%Y-%m-%d')

def user_info(u, sid=''):
    return {'UserId': u['id'], 'UserName': u['UserName'], 'Phone': u.get('Phone', ''), 'UserFace': u.get('UserFace', ''),
            'SessionId': sid, 'RegDate': u.get('RegDate', 0), 'Sign': u.get('Sign', ''), 'Gender': u.get('Gender', '0'),
            'IsSettedPassword': bool(u.get('Password')), 'IMAccount': u['IMAccount'], 'IMToken': u['IMToken'],
            'IsCheckIn': today() in u.get('CheckIns', []), 'IsBindMobile': bool(u.get('Phone'))}

def sign_in(u, msg='登录成功'):
    sid = hashlib.sha1(os.urandom(16)).hexdigest()
    SESS[sid] = u['id']
    d = user_info(u, sid)
    d.update(ResultCode=1, ResultMessage=msg, Status=1, Message=msg)
    return d

def name_taken(name):
    return any(u['UserName'] == name for u in D['users'].values())

@api('USER/Register')
def user_register(r):
    name, phone = r.s('UserName').strip(), r.s('Phone')
    if not code_ok(phone, r.s('Code')):
        raise Fail('验证码错误')
    if not name:
        raise Fail('请输入昵称')
    if name_taken(name):
        raise Fail('该昵称已被使用')
    return sign_in(new_user(name, phone), '注册成功')

@api('USER/LoginByUserName')
def user_login_name(r):
    name, pwd = r.s('UserName').strip(), r.s('Password')
    us = [u for u in D['users'].values() if name and (u['UserName'] == name or u.get('Phone') == name)]
    if not us:
        return result(2, '用户不存在')
    for u in us:
        if u.get('Password') and u['Password'] == pwd:
            return sign_in(u)
    return result(5, '用户名或密码错误')

@api('USER/SetPassword', login=True)
def user_set_pwd(r):
    if not r.s('Password'):
        raise Fail('请输入密码')
    r.user['Password'] = r.s('Password')
    return result(1, '密码设置成功')

def oauth_user(server, openid):
    for u in D['users'].values():
        if [server, openid] in u.get('OAuth', []):
            return u

@api('USER/OAuthsLogin')
def user_oauth_login(r):
    u = oauth_user(r.i('OAuthServer'), r.s('OpenId'))
    if not r.s('OpenId'):
        raise Fail('授权信息有误')
    return sign_in(u) if u else result(10, '请验证手机号')

@api('USER/OAuthsRegister')
def user_oauth_register(r):
    name, phone, server, openid = r.s('UserName').strip(), r.s('Phone'), r.i('OAuthServer'), r.s('OpenId')
    if oauth_user(server, openid):
        return sign_in(oauth_user(server, openid))
    if not name:
        return result(3, '请输入昵称')
    if name_taken(name):
        return result(2, '该昵称已被使用')
    u = new_user(name, phone)
    u['OAuth'].append([server, openid])
    return sign_in(u, '注册成功')

@api('USER/IsLogin')
def user_is_login(r):
    if not r.user:
        return {'IsLogin': False, 'UserInfo': None}
    info = user_info(r.user, r.sid)
    info.update(Status=1, Message='')
    return {'IsLogin': True, 'UserInfo': info}

@api('USER/GetMyUserUpdatePage', login=True)
def user_update_page(r):
    u = r.user
    return {'UserId': u['id'], 'UserName': u['UserName'], 'UserFace': u['UserFace'], 'IsBindMobile': bool(u.get('Phone')),
            'IsSettedPhone': bool(u.get('Phone')), 'IsSettedPassword': bool(u.get('Password')), 'Phone': u.get('Phone', ''),
            'Sign': u.get('Sign', '')}

@api('USER/UpdateUserHead', 'USER/UploadUserFace', login=True)
def user_head(r):
    up = upload(r.s('ImageData') or r.s('EncodeData'))
    r.user['UserFace'] = up['Url']
    return {'Url': up['Url']}

@api('USER/UploadImage', login=True)
def user_upload(r):
    return {'Url': upload(r.s('ImageData') or r.s('EncodeData'))['Url']}

@api('USER/UpdateSign', login=True)
def user_sign(r):
    r.user['Sign'] = r.s('Sign')
    return result(1, '修改成功')

def addr_out(a):
    return {k: a.get(k) for k in ('UserId', 'Consignee', 'Province', 'City', 'County', 'Phone', 'Address', 'IsDefault')} | {
        'Id': a['id'], 'UserName': U(a['UserId']).get('UserName', '')}

@api('USER/SaveDeliveryAddress', login=True)
def user_save_addr(r):
    for k in ('Consignee', 'Phone', 'Address'):
        if not r.s(k).strip():
            raise Fail('请填写完整的收货信息')
    a = get('addresses', r.i('Id')) if r.i('Id') else None
    if a is None or a['UserId'] != r.uid:
        a = add('addresses', UserId=r.uid, IsDefault=not rows('addresses', UserId=r.uid))
    for k in ('Consignee', 'Phone', 'Address', 'Province', 'City', 'County'):
        a[k] = r.s(k)
    return result(1, '保存成功', Id=a['id'])

@api('USER/GetDeliveryAddressList', login=True)
def user_addr_list(r):
    lst = rows('addresses', key=lambda a: (a['IsDefault'], a['id']), UserId=r.uid)
    return {'List': [addr_out(a) for a in page(lst, r.i('Start'))], 'PageSize': PAGE, 'TotalCount': len(lst)}

@api('USER/SetAddressIsDefault', login=True)
def user_addr_default(r):
    a = need('addresses', r.i('Id'), '地址')
    for b in rows('addresses', UserId=r.uid):
        b['IsDefault'] = b is a
    return result(1, '设置成功')

@api('USER/DeleteDeliveryAddress', login=True)
def user_addr_delete(r):
    a = need('addresses', r.i('Id'), '地址')
    if a['UserId'] != r.uid:
        raise Fail('无权删除')
    del D['addresses'][a['id']]
    rest = rows('addresses', UserId=r.uid)
    if a['IsDefault'] and rest:
        rest[0]['IsDefault'] = True
    return result(1, '删除成功')

@api('USER/UserFeedback')
def user_feedback(r):
    if not r.s('Content').strip():
        raise Fail('请输入反馈内容')
    add('feedback', Kind='feedback', UserId=r.uid or 0, Content=r.s('Content'), PhotoUrl=r.s('PhotoUrl'), Time=now())
    return result(1, '感谢您的反馈')

@api('USER/Logout')
def user_logout(r):
    SESS.pop(r.sid, None)
    return result(1, '已退出登录')

def fans(uid):
    return [u['id'] for u in D['users'].values() if uid in u.get('Follows', [])]

def my_groups(uid):
    return [g for g in rows('groups', rev=False) if str(uid) in g['Members'] and g.get('GroupStatus', 1) == 1]

@api('USER/GetUserHome')
def user_home(r):
    uid = r.i('UserId') or r.uid
    u = U(uid)
    if not u:
        raise Fail('用户不存在')
    me = r.user or {}
    return {'UserId': uid, 'NickName': u['UserName'], 'UserFace': u['UserFace'], 'IsAttention': uid in me.get('Follows', []),
            'BackgroundUrl': u.get('BackgroundUrl', ''), 'UserType': u.get('UserType', 0), 'Gender': int(u.get('Gender') or 0),
            'IsCheckIn': today() in u.get('CheckIns', []), 'Sign': u.get('Sign', ''), 'RegisterTime': u.get('RegDate', 0),
            'TalentNameList': u.get('TalentNames', []), 'AttentionCount': len(u.get('Follows', [])), 'FansCount': len(fans(uid)),
            'GroupCount': len(my_groups(uid)), 'PublishCount': len(rows('subjects', UserId=uid)) + len(rows('questions', UserId=uid)),
            'ReplyCount': len(rows('replies', UserId=uid)) + len(rows('answers', UserId=uid)), 'NeteaseId': u['IMAccount'],
            'TalentType': u.get('TalentType', 0), 'IsBlock': u['IMAccount'] in me.get('Blocked', []),
            'ShareInfo': {'Title': u['UserName'], 'Desc': u.get('Sign', ''), 'Link': BASE + '/share/user/%d' % uid, 'ImgUrl': u['UserFace']}}

@api('USER/GetCollectSubjectList', login=True)
def user_collect_subjects(r):
    lst = [get('subjects', i) for i in reversed(r.user['Collects'].get('subject', []))]
    return {'List': [subject_out(s) for s in page([s for s in lst if s], r.i('Start'))], 'TopList': [], 'PageSize': PAGE}

@api('USER/GetUserSubjectList', 'USER/GetUserSubjectListV2')
def user_subjects(r):
    uid = r.i('UserId') or r.uid
    lst = rows('subjects', key=lambda s: s['PostTime'], UserId=uid) + rows('questions', key=lambda s: s['PostTime'], UserId=uid)
    lst.sort(key=lambda s: s['PostTime'], reverse=True)
    return {'List': [subject_out(s) for s in page(lst, r.i('Start'))], 'TopList': [], 'PageSize': PAGE}

def interactions(uid, mine):
    """Replies/answers/comments others made on uid's content (mine=True: the ones uid made)."""
    out = []
    for t, parent_t, pkey, atype in (('replies', 'subjects', 'SubjectId', 1), ('answers', 'questions', 'QuestionId', 100),
                                     ('acomments', 'answers', 'AnswerId', 101), ('areplies', 'articles', 'ArticleId', 200)):
        for x in list(D[t].values()):
            target = x.get('QuoteUserId') or (get(parent_t, x[pkey]) or {}).get('UserId')
            if (x['UserId'] == uid) if mine else (target == uid and x['UserId'] != uid):
                sid, rid, floor, top = anchor(t, x)
                rel = U(target)
                title = top.get('Subject') or top.get('Title', '')
                out.append({'CommentId': sid, 'BoardId': top.get('CommunityId', 0), 'ProjectId': top.get('CommunityId', 0),
                            'ReplyFloor': floor, 'ReplyId': rid, 'CommentSubject': title, 'Title': title,
                            'ProjectName': circle_name(top.get('CommunityId')), 'ActionId': x['id'], 'ActionType': atype,
                            'ActionDate': x['PostTime'], 'ActionContent': x['Detail'], 'ActionTip': '回复了', 'LinkUrl': '',
                            'RelateUserId': target or 0, 'RelateUserName': rel.get('UserName', ''),
                            'RelateUserFace': rel.get('UserFace', ''), 'PageIndex': 0, **brief(x['UserId'])})
    out.sort(key=lambda e: e['ActionDate'], reverse=True)
    return out

@api('USER/GetReplyActionList', login=True)
def user_reply_actions(r):
    return {'List': page(interactions(r.uid, r.i('ActionType') == 2), r.i('Start')), 'Pagesize': PAGE}

@api('USER/GetUserBbsActionsList')
def user_bbs_actions(r):
    return {'List': page(interactions(r.i('UserId') or r.uid, True), r.i('Start')), 'PageSize': PAGE}

AT_TYPES = (('subjects', 0), ('replies', 0), ('questions', 1), ('answers', 4), ('acomments', 2))
PRAISE_TYPES = (('subjects', 1), ('replies', 2), ('questions', 5), ('answers', 6), ('acomments', 7), ('articles', 8), ('areplies', 9))

def anchor(t, x):
    """(SubjectId, ReplyId, ReplyFloor, parent) of an item as the @/praise lists point at it."""
    if t in ('subjects', 'questions', 'articles'):
        return x['id'], 0, 0, x
    if t == 'replies':
        return x['SubjectId'], x['id'], x.get('Floor', 0), get('subjects', x['SubjectId']) or {}
    if t == 'areplies':
        return x['ArticleId'], x['id'], x.get('Floor', 0), get('articles', x['ArticleId']) or {}
    if t == 'answers':
        return x['id'], x['id'], x.get('Floor', 0), get('questions', x['QuestionId']) or {}
    a = get('answers', x['AnswerId']) or {}
    return a.get('id', 0), a.get('id', 0), x.get('Floor', 0), get('questions', a.get('QuestionId')) or {}

def circle_name(cid):
    return (get('circles', cid) or {}).get('CommunityName', '')

@api('USER/GetMyAtList', login=True)
def user_at_list(r):
    out = []
    for t, st in AT_TYPES:
        for x in list(D[t].values()):
            if r.uid in x.get('AtUserIds', []):
                sid, rid, floor, p = anchor(t, x)
                out.append({'Id': x['id'], 'SubjectType': st, 'SubjectId': sid, 'ReplyFloor': floor, 'ReplyId': rid,
                            'BoardId': p.get('CommunityId', 0), 'ProjectId': p.get('CommunityId', 0),
                            'ProjectName': circle_name(p.get('CommunityId')), 'AtTime': x['PostTime'],
                            'Title': p.get('Subject') or p.get('Title', ''), **brief(x['UserId'])})
    out.sort(key=lambda e: e['AtTime'], reverse=True)
    return {'List': page(out, r.i('Start')), 'Pagesize': PAGE}

@api('USER/GetMyPraiseList', login=True)
def user_praise_list(r):
    out = []
    for t, ptype in PRAISE_TYPES:
        for x in list(D[t].values()):
            if x.get('UserId') != r.uid:
                continue
            sid, rid, floor, p = anchor(t, x)
            for who, when in [e for e in x.get('PraiseLog', []) if e[0] != r.uid]:
                out.append({'SubjectId': sid, 'Title': p.get('Subject') or p.get('Title', ''), 'ProjectId': p.get('CommunityId', 0),
                            'ProjectName': circle_name(p.get('CommunityId')), 'PraiseType': ptype, 'PraiseDate': when,
                            'PraiseFloor': floor, 'ReplyId': rid, **brief(who)})
    out.sort(key=lambda e: e['PraiseDate'], reverse=True)
    return {'List': page(out, r.i('Start')), 'Pagesize': PAGE}

@api('USER/SearchByNickName')
def user_search_nick(r):
    kw = r.s('KeyWord').strip()
    for u in rows('users', rev=False):
        if kw and u['UserName'] == kw:
            return brief(u['id'])
    raise Fail('没有找到该用户')

@api('USER/CheckIn', login=True)
def user_checkin(r):
    if today() in r.user['CheckIns']:
        raise Fail('今天已经签到过了')
    r.user['CheckIns'].append(today())
    return result(1, '签到成功', CheckinDays=len(r.user['CheckIns']))

@api('USER/GetCheckInList', login=True)
def user_checkin_list(r):
    ts = r.i('Date') or now()
    month = time.strftime('%Y-%m', time.localtime(ts / 1000 if ts > 1e11 else ts))
    days = [int(time.mktime(time.strptime(d, '%Y-%m-%d')) * 1000) for d in r.user['CheckIns'] if d.startswith(month)]
    return {'Today': now(), 'List': days, 'CheckinDays': len(r.user['CheckIns'])}

@api('USER/GetMyPhotoList', login=True)
def user_photos(r):
    lst = [get('photos', i) for i in reversed(r.user['Collects'].get('photo', []))]
    return {'List': [photo_out(p, r) for p in page([p for p in lst if p], r.i('Start'))], 'PageSize': PAGE}

@api('USER/GetMobileBindUserList')
def user_mobile_users(r):
    phone = r.s('Mobile')
    if not code_ok(phone, r.s('ValidateCode')):
        return result(4, '验证码错误')
    us = rows('users', rev=False, Phone=phone)
    if not us:
        return result(2, '该手机号尚未注册')
    return result(1, '', List=[{'UserId': u['id'], 'NickName': u['UserName'], 'UserFace': u['UserFace'], 'IsChecked': False}
                               for u in us])

@api('USER/MobileLogin')
def user_mobile_login(r):
    phone = r.s('Mobile')
    if not valid_phone(phone):
        return result(3, '手机号码格式不正确')
    if not code_ok(phone, r.s('ValidateCode')):
        return result(4, '验证码错误')
    us = [u for u in rows('users', rev=False, Phone=phone) if not r.i('UserId') or u['id'] == r.i('UserId')]
    return sign_in(us[0]) if us else result(2, '该手机号尚未注册')

@api('USER/BindPhone')
def user_bind_phone(r):
    phone = r.s('Phone')
    if not code_ok(phone, r.s('Code')):
        return result(4, '验证码错误')
    us = [u for u in D['users'].values() if u['UserName'] == r.s('UserName') and u.get('Password') == r.s('Password')]
    if not us:
        return result(2, '用户名或密码错误')
    us[0]['Phone'] = phone
    return sign_in(us[0], '绑定成功')

@api('USER/OAuthBindPhone')
def user_oauth_bind(r):
    phone, server, openid = r.s('Phone'), r.i('OAuthServer'), r.s('OpenId')
    if not code_ok(phone, r.s('Code')):
        return result(4, '验证码错误')
    u = oauth_user(server, openid) or (rows('users', rev=False, Phone=phone) or [None])[0]
    if u is None:
        return result(2, '该手机号尚未注册')
    u['Phone'] = phone
    if [server, openid] not in u['OAuth']:
        u['OAuth'].append([server, openid])
    return sign_in(u, '绑定成功')

@api('USER/ChangePhone', login=True)
def user_change_phone(r):
    if not code_ok(r.s('Phone'), r.s('Code')):
        raise Fail('验证码错误')
    r.user['Phone'] = r.s('Phone')
    return result(1, '手机号已更换')


# ---------------------------------------------------------------- Community (circles)
def imgs(text):
    return re.findall(r'(https?://[^\s"\'<>\[\]|]+?\.(?:jpg|jpeg|png|gif))', text or '', re.I)

def praise(x, uid, on):
    x.setdefault('Praises', [])
    x.setdefault('PraiseLog', [])
    if on and uid not in x['Praises']:
        x['PraiseLog'].append([uid, now()])
    elif not on:
        x['PraiseLog'] = [e for e in x['PraiseLog'] if e[0] != uid]
    return toggle(x['Praises'], uid, on)

def circle_out(c, r=None):
    return {'CommunityName': c['CommunityName'], 'CommunityId': c['id'], 'BoardId': c['id'], 'HasChild': False, 'ChildList': None,
            'CommunityType': c.get('CommunityType', 1), 'ImageUrl': c.get('ImageUrl', ''),
            'AttentionCount': sum(c['id'] in u.get('Circles', []) for u in D['users'].values()),
            'TopicCount': len(rows('subjects', CommunityId=c['id'])) + len(rows('questions', CommunityId=c['id'])),
            'IsHot': c.get('IsHot', False), 'IsCanPostSelect': True, 'CategoryId': c.get('CategoryId', 0),
            'Description': c.get('Description', ''), 'IsCollection': bool(r and r.user and c['id'] in r.user.get('Circles', []))}

def ads(place):
    return [{'Url': a.get('Url', ''), 'ImagePath': a['ImagePath']} for a in rows('ads', rev=False, Place=place)]

@api('Community/GetRecommendHome')
def com_recommend(r):
    cats = rows('categories', rev=False)
    size = 5
    out = []
    for c in page(cats, r.i('CategoryStart'), size):
        cs = [circle_out(x, r) for x in rows('circles', rev=False, CategoryId=c['id'])]
        out.append({'CategoryId': c['id'], 'CategoryName': c['CategoryName'], 'CommunityCount': len(cs), 'CommunityList': cs})
    return {'CommunityCount': len(D['circles']), 'CategoryPageSize': size, 'RecommendList': out, 'AdList': ads('circle')}

@api('Community/GetCommunityHome')
def com_home(r):
    mine = (r.user or {}).get('Circles', [])
    return {'AttentionList': [circle_out(get('circles', i), r) for i in mine if get('circles', i)],
            'ChoiceList': [circle_out(c, r) for c in rows('circles', rev=False) if c.get('IsHot') and c['id'] not in mine],
            'AdList': ads('circle')}

@api('Community/CollectCommunity', login=True)
def com_collect(r):
    mine = r.user.setdefault('Circles', [])
    for cid in r.ids('CommunityId'):
        need('circles', cid, '圈子')
        toggle(mine, cid, r.i('CollectType') == 1)
        r.user.setdefault('CircleSeen', {})[str(cid)] = now()
    return result(1, '关注成功' if r.i('CollectType') == 1 else '已取消关注', List=list(mine))

@api('Community/SetCommunityTop', login=True)
def com_top(r):
    mine = r.user.setdefault('Circles', [])
    cid = r.i('CommunityId')
    if cid not in mine:
        raise Fail('请先加入该圈子')
    mine.remove(cid)
    mine.insert(0, cid)
    return {'List': list(mine)}

@api('Community/GetCommunityUpdateCount')
def com_updates(r):
    u = r.user or {}
    seen = u.get('CircleSeen', {})
    return {'List': [{'CommunityId': cid, 'UpdateCount': sum(s['PostTime'] > seen.get(str(cid), 0) for t in ('subjects', 'questions')
                                                              for s in rows(t, CommunityId=cid))} for cid in u.get('Circles', [])]}

@api('Community/GetCommunityInfo')
def com_info(r):
    c = need('circles', r.i('CommunityId'), '圈子')
    if r.user:
        r.user.setdefault('CircleSeen', {})[str(c['id'])] = now()
    o = circle_out(c, r)
    day = now() - 86400000
    return {'Status': 1, 'Message': '', 'ProjectName': c['CommunityName'], 'ImageUrl': c.get('ImageUrl', ''), 'ProjectId': c['id'],
            'ProjectType': c.get('CommunityType', 1), 'AttentionCount': o['AttentionCount'], 'TopicCount': o['TopicCount'],
            'YesterdayTopicCount': sum(day - 86400000 < s['PostTime'] <= day for t in ('subjects', 'questions')
                                       for s in rows(t, CommunityId=c['id'])),
            'IsCollected': o['IsCollection'], 'HouseUrl': c.get('HouseUrl', ''), 'IsCanPost': True,
            'Description': c.get('Description', ''), 'Manager': c.get('Manager', ''), 'IsShowTalent': True, 'IsCanCollection': True,
            'ShareInfo': {'Title': c['CommunityName'], 'Desc': c.get('Description', ''), 'ImgUrl': c.get('ImageUrl', ''),
                          'Link': BASE + '/share/community/%d' % c['id']},
            'RelationProjectList': [{'ProjectId': x['id'], 'ProjectName': x['CommunityName']}
                                    for x in rows('circles', rev=False, CategoryId=c.get('CategoryId')) if x is not c]}

def subject_out(s, r=None):
    q = 'QuestionId' in s or s.get('Kind') == 'question'
    c = get('circles', s.get('CommunityId')) or {}
    tag = get('tags', (s.get('TagIds') or [0])[0]) or {}
    kids = rows('answers' if q else 'replies', **{('QuestionId' if q else 'SubjectId'): s['id']})
    pics = s.get('Images') or imgs(s.get('Detail'))
    return {'Id': s['id'], 'SubjectType': 1 if q else 0, 'Prefix': '', 'Subject': s.get('Subject', ''), 'UserId': s['UserId'],
            'CommunityId': c.get('id', 0), 'UserName': U(s['UserId']).get('UserName', ''),
            'TalentName': (U(s['UserId']).get('TalentNames') or [''])[0], 'UserFace': U(s['UserId']).get('UserFace', ''),
            'PostTime': s['PostTime'], 'ReplyCount': len(kids), 'IsHot': len(s.get('Praises', [])) + len(kids) >= 5,
            'HasImage': bool(pics), 'TopicCount': 0, 'AttentionCount': 0, 'IconType': 0,
            'Description': re.sub(r'<[^>]+>', '', s.get('Detail', ''))[:80], 'ImageUrl': pics[0] if pics else '',
            'CommunityName': c.get('CommunityName', ''), 'LinkUrl': '', 'ReplyTime': max([k['PostTime'] for k in kids] or [s['PostTime']]),
            'TagId': tag.get('id', 0), 'TagName': tag.get('TagName', ''), 'LocationName': s.get('LocationName', ''),
            'BrowseCount': s.get('ViewCount', 0), 'FansCount': 0, 'Flag': 0, 'IsChoice': s.get('IsChoice', False),
            'CommunityType': c.get('CommunityType', 1), 'Title': s.get('Subject', ''), 'IconUrlList': pics[:3]}

def sort_subjects(lst, sort):
    if sort == 2:
        return sorted(lst, key=lambda x: x['ReplyTime'], reverse=True)
    if sort == 3:
        return sorted(lst, key=lambda x: (x['ReplyCount'], x['PostTime']), reverse=True)
    return sorted(lst, key=lambda x: x['PostTime'], reverse=True)

@api('Community/GetCommunitySubjectList')
def com_subjects(r):
    cid, tid = r.i('CommunityId'), r.i('TagId')
    found = [s for t in ('subjects', 'questions') for s in D[t].values()
             if (not cid or s.get('CommunityId') == cid) and (not tid or tid in s.get('TagIds', []))]
    top = [subject_out(s, r) for s in found if cid and s.get('IsTop')]   # a circle's pinned topics come apart, on the first page
    lst = page(sort_subjects([subject_out(s, r) for s in found if not (cid and s.get('IsTop'))], r.i('SortType')), r.i('Start'))
    circles = [dict(circle_out(c, r), Id=c['id']) for c in rows('circles', rev=False) if tid and tid in c.get('TagIds', [])]   # the tag's circles
    return {'TagId': tid, 'TagName': (get('tags', tid) or {}).get('TagName', ''), 'PageSize': PAGE, 'List': lst,
            'CommunityList': circles if not cid and not r.i('Start') else [],
            'TopList': sort_subjects(top, 0) if not r.i('Start') else []}

def circle_fans(cid):
    return [u['id'] for u in rows('users', rev=False) if cid in u.get('Circles', [])]

@api('Community/GetCommunityChatInfo')
def com_chat_info(r):
    gs = [group_item(g, r) for g in rows('groups', CommunityId=r.i('CommunityId')) if g.get('GroupStatus', 1) == 1]
    return {'AttentionCount': len(circle_fans(r.i('CommunityId'))), 'GroupList': page(gs, r.i('Start')), 'PageSize': PAGE}

@api('Community/GetCommunityList')
def com_list(r):
    return {'List': [{'CategoryName': c['CategoryName'], 'CategoryId': c['id'],
                      'CommunityList': [circle_out(x, r) for x in rows('circles', rev=False, CategoryId=c['id'])]}
                     for c in rows('categories', rev=False)]}

def circle_people(cid):
    """(managers, talents, active posters) of a circle; managers are the users its Manager field names."""
    c = get('circles', cid) or {}
    mgrs = [u['id'] for u in rows('users', rev=False) if u['UserName'] in re.split(r'[,，\s]+', c.get('Manager', ''))]
    posters = [s['UserId'] for t in ('subjects', 'questions') for s in rows(t, key=lambda s: s['PostTime'], CommunityId=cid)]
    active = [u for i, u in enumerate(posters) if u not in posters[:i] and u not in mgrs]
    talents = [u for u in dict.fromkeys(circle_fans(cid) + active) if U(u).get('TalentType') and u not in mgrs]
    return mgrs, talents, active

@api('Community/GetUserTabList')
def com_tabs(r):
    _, talents, active = circle_people(r.i('CommunityId'))
    return {'List': [{'TabId': 1, 'TabName': '达人', 'UserCount': len(talents)}, {'TabId': 2, 'TabName': '活跃', 'UserCount': len(active)}]}

def superior(uid, r, owner=False):
    u = U(uid)
    return {'UserId': uid, 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', ''), 'IMAccount': u.get('IMAccount', ''),
            'UserGrade': 1 + (len(rows('subjects', UserId=uid)) + len(rows('questions', UserId=uid))) // 10, 'FansCount': len(fans(uid)),
            'IsOwner': owner, 'IsAttention': uid in (r.user or {}).get('Follows', []), 'Talent': u.get('TalentNames', [])}

@api('Community/GetCommunityUserPage')
def com_users(r):
    cid = r.i('CommunityId')
    mgrs, talents, active = circle_people(cid)
    return {'AttentionCount': len(circle_fans(cid)), 'NeighborCount': len(set(circle_fans(cid) + active + mgrs)), 'TalentCount': len(talents),
            'PageSize': PAGE, 'ManagerList': [superior(u, r, True) for u in mgrs] if not r.i('Start') else [],
            'UserList': [superior(u, r) for u in page(talents if r.i('TabType') == 1 else active, r.i('Start'))]}

@api('Community/SearchCommunity')
def com_search(r):
    kw = r.s('Keyword').strip()
    lst = [circle_out(c, r) for c in rows('circles', rev=False) if kw and kw in c['CommunityName']]
    return {'PageSize': PAGE, 'List': page(lst, r.i('Start'))}


# ---------------------------------------------------------------- Comment (topics in circles)
def post_time_s(x):
    return str(x['PostTime'])

def reply_out(x, r):
    u = U(x['UserId'])
    return {'UserId': x['UserId'], 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', ''), 'UserType': str(u.get('UserType', 0)),
            'ImageType': '', 'PostTime': post_time_s(x), 'ImageUrl': '', 'ProjectId': x.get('CommunityId', 0), 'ProjectName': '',
            'BoardId': x.get('CommunityId', 0), 'ShowType': 0, 'CommentId': x['SubjectId'], 'ReplyCommentId': x['id'],
            'Detail': x['Detail'], 'QuoteDetail': x.get('QuoteContent', ''), 'IMAccount': u.get('IMAccount', ''),
            'PraiseNum': len(x.get('Praises', [])), 'IsChoice': False, 'IsCanReply': 1, 'IsPraise': bool(r.uid and r.uid in x.get('Praises', []))}

PRAISES = {   # path: (table, id parameter, whether the call praises or takes the praise back)
    'Comment/PraiseComment': ('subjects', 'CommentId', lambda r: r.i('PraiseType', 1) == 1),
    'Comment/PraiseReplyComment': ('replies', 'CommentId', lambda r: r.i('PraiseType', 1) == 1),
    'Question/PraiseQuestion': ('questions', 'QuestionId', lambda r: not r.b('IsCancel')),
    'Question/PraiseAnswer': ('answers', 'AnswerId', lambda r: not r.b('IsCancel')),
    'Question/PraiseAnswerComment': ('acomments', 'CommentId', lambda r: not r.b('IsCancel')),
    'Wa/PraiseArticle': ('articles', 'ArticleId', lambda r: r.i('OperateType', 1) == 1),
    'Wa/PraiseComment': ('areplies', 'ReplyId', lambda r: r.i('OperateType', 1) == 1),
    'GroupDynamic/PraiseGroupDynamic': ('dynamics', 'DynamicId', lambda r: True),
    'GroupDynamic/CancelPraiseGroupDynamic': ('dynamics', 'DynamicId', lambda r: False)}


@api(*PRAISES, login=True)
def praise_api(r):
    t, key, want = next(v for k, v in PRAISES.items() if k.lower() == r.path_key)
    x = need(t, r.i(key))
    on = praise(x, r.uid, want(r))
    if t == 'answers' and on:
        toggle(x['Opposes'], r.uid, False)
    n = len(x['Praises'])
    return result(1, '点赞成功' if on else '已取消点赞', PraiseCount=n, PraiseNum=n)


@api('Comment/GetReplyPraiseStatus')
def cmt_praise_status(r):
    return {'List': [{'CommentId': i, 'IsPraise': bool(r.uid and r.uid in (get('replies', i) or {}).get('Praises', []))}
                     for i in r.ids('CommentIds')]}

@api('Comment/GetCommentDetail')
def cmt_detail(r):
    s = need('subjects', r.i('CommentId'), '话题')
    s['ViewCount'] = s.get('ViewCount', 0) + 1
    u, c = U(s['UserId']), get('circles', s['CommunityId']) or {}
    reps = rows('replies', rev=r.i('OrderType') == 2, SubjectId=s['id'])
    if r.i('UserId'):
        reps = [x for x in reps if x['UserId'] == r.i('UserId')]
    hot = sorted([x for x in reps if x.get('Praises')], key=lambda x: len(x['Praises']), reverse=True)[:3]
    g = (rows('groups', CommunityId=c.get('id', -1)) or [{}])[0]
    return {'Status': 1, 'Message': '', 'ReplyNum': len(reps), 'PraiseNum': len(s.get('Praises', [])),
            'TotalPage': max(1, -(-len(reps) // PAGE)), 'FromGroupId': g.get('id', 0), 'FromGroupName': g.get('GroupName', ''),
            'Topic': {'UserId': s['UserId'], 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', ''),
                      'UserType': str(u.get('UserType', 0)), 'ImageType': '', 'PostTime': post_time_s(s), 'ImageUrl': '',
                      'ProjectId': c.get('id', 0), 'ProjectName': c.get('CommunityName', ''), 'ReplyId': 0, 'BoardId': c.get('id', 0),
                      'CommentId': s['id'], 'ShowType': 0, 'IsChoice': s.get('IsChoice', False), 'Subject': s['Subject'],
                      'Detail': s['Detail'], 'IMAccount': u.get('IMAccount', ''), 'IsCanReply': True},
            'ShareInfo': {'Title': s['Subject'], 'Desc': re.sub(r'<[^>]+>', '', s['Detail'])[:60], 'ImgUrl': (imgs(s['Detail']) or [''])[0],
                          'Link': BASE + '/share/topic/%d' % s['id']},
            'CommunityEntryTips': '来自' + c.get('CommunityName', '') if c else '',
            'CommentList': [reply_out(x, r) for x in page(reps, r.i('Start'))],
            'HotCommentList': [reply_out(x, r) for x in hot] if not r.i('Start') else [], 'FeedBackNum': len(reps)}

def old_group(g):
    return {'groupId': g['id'], 'clickCount': len(g['Members']), 'title': g['GroupName'], 'intro': g.get('Intro', ''),
            'logo': g.get('GroupImage', ''), 'adLogo': g.get('GroupImage', ''), 'typeName': group_type_name(g.get('GroupType')),
            'isSelType': 0}

def relate(s, t='subjects'):
    same = [x for x in rows(t, CommunityId=s.get('CommunityId')) if x is not s][:5]
    return [{'Title': x.get('Subject') or x.get('Title', ''), 'ViewCount': x.get('ViewCount', 0), 'BoardId': x.get('CommunityId', 0),
             'FlagName': x.get('FlagName', ''), 'CommentId': x['id'], 'Flag': x.get('Flag', 0), 'IconsType': 0,
             'ImageUrl': x.get('ImageUrl') or (imgs(x.get('Detail')) or [''])[0], 'ProjectId': x.get('CommunityId', 0)} for x in same]

def tags_out(tids):
    return [{'TagId': t['id'], 'TagName': t['TagName'], 'TagType': t.get('TagType', 1)} for t in map(lambda i: get('tags', i), tids) if t]

@api('Comment/GetCommentRelation')
def cmt_relation(r):
    s = need('subjects', r.i('CommentId'), '话题')
    me = r.user or {}
    gs = [g for g in rows('groups', CommunityId=s['CommunityId']) if g.get('GroupStatus', 1) == 1]
    return {'Status': 1, 'Message': '', 'HotGroup': old_group(gs[0]) if gs else None, 'HotGroupCount': len(gs),
            'RelateCommentList': relate(s), 'CommentTagList': tags_out(s.get('TagIds', [])),
            'IsFollow': s['UserId'] in me.get('Follows', []), 'IsPraise': bool(r.uid and r.uid in s.get('Praises', [])),
            'IsCollection': s['id'] in me.get('Collects', {}).get('subject', []), 'ShareNumber': s.get('ShareCount', 0)}

@api('Comment/GetCommunityTagList')
def cmt_tags(r):
    c = get('circles', r.i('CommunityId')) or {}
    tl = c.get('TagIds') or [t['id'] for t in rows('tags', rev=False, TagType=1)]
    return {'List': tags_out(tl)}

@api('Comment/UploadImage', 'Question/UploadImage', 'Wa/UploadArticleCommentImage', login=True)
def cmt_upload(r):
    return upload(r.s('ImageData') or r.s('EncodeData'))

def text_required(*vals):
    if not any(str(v).strip() for v in vals):
        raise Fail('内容不能为空')

def page_html(text):
    """The app's post text ([img=w,h alt=..]url[/img], [br]) in the HTML its page renderers read (<img ...>, <br/>)."""
    text = re.sub(r'\[img=(\d+),(\d+)(?: alt=([^\]]*))?\](.*?)\[/img\]',
                  lambda m: '<img src="%s" width="%s" height="%s" %s/>' % (m.group(4), m.group(1), m.group(2),
                                                                             'alt="%s" ' % m.group(3) if m.group(3) else ''), text or '')
    return re.sub(r'\[img\](.*?)\[/img\]', r'<img src="\1" />', text).replace('[br]', '<br/>')

@api('Comment/CommentPost', phone=True)
def cmt_post(r):
    text_required(r.s('Subject'))
    text_required(r.s('Detail'))
    c = need('circles', r.i('ProjectId'), '圈子')
    s = add('subjects', CommunityId=c['id'], UserId=r.uid, Subject=r.s('Subject'), Detail=page_html(r.s('Detail')),
            Images=[x for x in r.s('Image').split(',') if x] + imgs(r.s('Detail')), TagIds=r.ids('TagIds'),
            AtUserIds=r.ids('AtUserIds'), PostTime=now(), Praises=[], PraiseLog=[], ViewCount=0, IsChoice=False)
    return result(1, '发表成功', ReplyId=s['id'])

@api('Comment/CommentReply', phone=True)
def cmt_reply(r):
    s = need('subjects', r.i('CommentId'), '话题')
    text_required(r.s('Content'), r.s('Image'))
    x = add('replies', SubjectId=s['id'], CommunityId=s['CommunityId'], UserId=r.uid, Detail=page_html(r.s('Content')),
            QuoteUserId=r.i('QuoteUserId'), QuoteUserName=r.s('QuoteUserName'), QuoteContent=r.s('QuoteContent'),
            AtUserIds=r.ids('AtUserIds'), PostTime=now(), Floor=len(rows('replies', SubjectId=s['id'])) + 1, Praises=[], PraiseLog=[])
    return result(1, '回复成功', ReplyId=x['id'], Floor=x['Floor'])


# ---------------------------------------------------------------- Question (Q&A)
@api('Question/GetQuestionTags')
def q_tags(r):
    return {'List': tags_out([t['id'] for t in rows('tags', rev=False, TagType=2)])}

def reward_list(pairs, r, n=None):
    return {'PageSize': PAGE, 'GoldDetailUrl': BASE + '/files/gold.html',
            'List': [brief(u, RewardNumber=k) for u, k in page(pairs, r.i('Start'))]}

@api('Question/GetAnswerRewardUserList')
def q_rewards(r):
    return reward_list(need('answers', r.i('AnswerId'), '回答').get('Rewards', []), r)

@api('Question/GetQuestionPraiseUserList')
def q_praisers(r):
    return reward_list([[u, 0] for u in reversed(need('questions', r.i('QuestionId'), '问题').get('Praises', []))], r)

@api('Question/PostQuestion', phone=True)
def q_post(r):
    text_required(r.s('Subject'))
    cid = r.i('ProjectId')
    q = add('questions', Kind='question', CommunityId=cid if get('circles', cid) else 0, UserId=r.uid, Subject=r.s('Subject'),
            Detail=r.s('Detail'), TagIds=r.ids('TagIds'), AtUserIds=r.ids('AtUserIds'), Lat=r.f('Lat'), Lng=r.f('Lng'),
            LocationName=r.s('LocationName'), Invited=r.ids('InviteUserId'), PostTime=now(), Praises=[], PraiseLog=[], ViewCount=0)
    for uid in q['Invited']:
        if U(uid):
            qa_notice(uid, '%s 邀请你回答：%s' % (r.user['UserName'], q['Subject']))
    return result(1, '提问成功', ReplyId=q['id'])

@api('Question/GetYezhuProject')
def q_projects(r):
    kw = r.s('Keyword').strip()
    lst = [{'ProjectId': c['id'], 'ProjectName': c['CommunityName'], 'ImageUrl': c.get('ImageUrl', ''), 'Distance': 0}
           for c in rows('circles', rev=False) if not kw or kw in c['CommunityName']]
    return {'List': page(lst, r.i('Start')), 'PageSize': PAGE}

@api('Question/SearchQuestion')
def q_search(r):
    kw = r.s('Keyword').strip()
    out = []
    for q in rows('questions'):
        if kw and (kw in q['Subject'] or kw in q.get('Detail', '')):
            tag = get('tags', (q.get('TagIds') or [0])[0]) or {}
            out.append({'LocationName': q.get('LocationName', ''), 'ProjectId': q['CommunityId'], 'ProjectName': circle_name(q['CommunityId']),
                        'ReplyCount': len(rows('answers', QuestionId=q['id'])), 'Id': q['id'], 'Subject': q['Subject'],
                        'Detail': q.get('Detail', ''), 'PraiseCount': len(q.get('Praises', [])), 'PostTime': str(q['PostTime']),
                        'TagId': tag.get('id', 0), 'TagName': tag.get('TagName', ''),
                        'IsPraised': bool(r.uid and r.uid in q.get('Praises', [])), **brief(q['UserId'])})
    return {'List': out[:PAGE]}

@api('Question/GetTalentList')
def q_talents(r):
    kw = r.s('Keyword').strip()
    lst = [brief(u['id'], IsSpecially=u.get('TalentType', 0) > 1) for u in rows('users', rev=False)
           if u.get('TalentType') and u['id'] != r.uid and (not kw or kw in u['UserName'] or kw in ''.join(u.get('TalentNames', [])))]
    return {'PageSize': PAGE, 'List': page(lst, r.i('Start'))}

@api('Question/InviteUserAnswerQuestion', login=True)
def q_invite(r):
    q = need('questions', r.i('QuestionId'), '问题')
    if not U(r.i('InviteUserId')):
        raise Fail('用户不存在')
    if r.i('InviteUserId') in q['Invited']:
        return result(2, '已经邀请过了')
    q['Invited'].append(r.i('InviteUserId'))
    qa_notice(r.i('InviteUserId'), '%s 邀请你回答：%s' % (r.user['UserName'], q['Subject']))
    return result(1, '邀请成功')

@api('Question/ReplyQuestion', phone=True)
def q_answer(r):
    q = need('questions', r.i('QuestionId'), '问题')
    text_required(r.s('Detail'))
    a = add('answers', QuestionId=q['id'], CommunityId=q['CommunityId'], UserId=r.uid, Detail=r.s('Detail'),
            AtUserIds=r.ids('AtUserIds'), PostTime=now(), Floor=len(rows('answers', QuestionId=q['id'])) + 1, Praises=[],
            PraiseLog=[], Opposes=[], Rewards=[])
    if q['UserId'] != r.uid:
        qa_notice(q['UserId'], '%s 回答了你的问题：%s' % (r.user['UserName'], q['Subject']))
    return result(1, '回答成功', ReplyId=a['id'])

def qa_notice(uid, text):
    """A Q&A notice: a text message from jz_push (the account the message list opens as 问问推送) to uid."""
    add('immsgs', **{'from': 'jz_push', 'ope': 0, 'to': U(uid)['IMAccount'], 'type': 0, 'time': now(), 'body': text})

@api('Question/ReplyCommentQuestion', phone=True)
def q_comment(r):
    a = need('answers', r.i('ReplyId'), '回答')
    text_required(r.s('Detail'))
    c = add('acomments', AnswerId=a['id'], UserId=r.uid, Detail=r.s('Detail'), AtUserIds=r.ids('AtUserIds'), PostTime=now(),
            Floor=len(rows('acomments', AnswerId=a['id'])) + 1, Praises=[], PraiseLog=[])
    return result(1, '评论成功', ReplyId=c['id'])

def share(title, desc, link, img=''):
    return {'Title': title, 'Desc': desc, 'ImgUrl': img, 'Link': BASE + link}

@api('Question/GetQuestion')
def q_detail(r):
    q = need('questions', r.i('QuestionId'), '问题')
    q['ViewCount'] = q.get('ViewCount', 0) + 1
    ans = rows('answers', rev=r.i('OrderType') != 1, QuestionId=q['id'])
    if r.i('OrderType') == 2:
        ans.sort(key=lambda a: len(a['Praises']), reverse=True)
    u = U(q['UserId'])
    return {'ProjectId': q['CommunityId'], 'ProjectName': circle_name(q['CommunityId']), 'Subject': q['Subject'], 'Detail': q['Detail'],
            'PostTime': str(q['PostTime']), 'RewardCount': sum(k for a in ans for _, k in a.get('Rewards', [])), 'UserId': str(q['UserId']),
            'UserFace': u.get('UserFace', ''), 'UserName': u.get('UserName', ''), 'PageSize': PAGE, 'AnswerCount': len(ans),
            'PraiseCount': len(q['Praises']), 'OpposeCount': 0, 'IsReward': False, 'LocationName': q.get('LocationName', ''),
            'IsApproved': True, 'ReplyTime': str(max([a['PostTime'] for a in ans] or [q['PostTime']])),
            'AnswerList': [{'AnswerId': a['id'], 'Detail': a['Detail'], 'PraiseCount': len(a['Praises']),
                            'ReplyCount': len(rows('acomments', AnswerId=a['id'])), 'PostTime': str(a['PostTime']),
                            'QuestionId': q['id'], 'IsPraised': bool(r.uid and r.uid in a['Praises']), 'HasMoreDetail': len(a['Detail']) > 300,
                            'ImageUrlList': imgs(a['Detail']), **brief(a['UserId'])} for a in page(ans, r.i('Start'))],
            'PraiseUserList': [brief(x) for x in reversed(q['Praises'][-8:])],
            'ShareInfo': share(q['Subject'], q['Detail'][:60], '/share/question/%d' % q['id'])}

@api('Question/GetQuestionExtention')
def q_ext(r):
    q = need('questions', r.i('QuestionId'), '问题')
    me = r.user or {}
    return {'IsPraised': bool(r.uid and r.uid in q['Praises']), 'IsFollowed': q['UserId'] in me.get('Follows', []), 'IsReward': False,
            'IsCollected': q['id'] in me.get('Collects', {}).get('question', []),
            'TagList': [dict(t, TagType=str(t['TagType'])) for t in tags_out(q.get('TagIds', []))]}

@api('Question/OpposeAnswer', login=True)
def q_oppose(r):
    a = need('answers', r.i('AnswerId'), '回答')
    toggle(a['Opposes'], r.uid, not r.b('IsCancel'))
    if not r.b('IsCancel'):
        praise(a, r.uid, False)
    return result(1, '操作成功', OpposeCount=len(a['Opposes']))

@api('Question/GetAnswer')
def q_answer_detail(r):
    a = need('answers', r.i('AnswerId'), '回答')
    q = get('questions', a['QuestionId']) or {}
    qu, u = U(q.get('UserId')), U(a['UserId'])
    cs = rows('acomments', rev=False, AnswerId=a['id'])
    return {'AnswerId': a['id'], 'Subject': q.get('Subject', ''), 'Detail': a['Detail'], 'PraiseCount': len(a['Praises']),
            'OpposeCount': len(a['Opposes']), 'UserId': str(a['UserId']), 'UserFace': u.get('UserFace', ''),
            'UserName': u.get('UserName', ''), 'QuestionId': a['QuestionId'], 'RewardCount': sum(k for _, k in a.get('Rewards', [])),
            'PostTime': str(a['PostTime']), 'ReplyCount': len(cs), 'PageSize': PAGE,
            'QuestionInfo': {'UserFace': qu.get('UserFace', ''), 'UserName': qu.get('UserName', ''), 'UserId': q.get('UserId', 0),
                             'PostTime': str(q.get('PostTime', 0))},
            'CommentList': [{'CommentId': c['id'], 'IsPraised': bool(r.uid and r.uid in c['Praises']), 'PraiseCount': len(c['Praises']),
                             'Detail': c['Detail'], 'PostTime': str(c['PostTime']), 'AnswerId': a['id'], **brief(c['UserId'])}
                            for c in page(cs, r.i('Start'))],
            'ShareInfo': share(q.get('Subject', ''), a['Detail'][:60], '/share/answer/%d' % a['id'])}

@api('Question/GetAnswerExtention')
def q_answer_ext(r):
    a = need('answers', r.i('AnswerId'), '回答')
    me = r.user or {}
    return {'IsPraise': bool(r.uid and r.uid in a['Praises']), 'IsOpposed': bool(r.uid and r.uid in a['Opposes']),
            'IsFollowed': a['UserId'] in me.get('Follows', []), 'IsReward': any(u == r.uid for u, _ in a.get('Rewards', [])),
            'IsCollected': a['id'] in me.get('Collects', {}).get('answer', [])}


# ---------------------------------------------------------------- Wa (articles, home feed), Tuan, Activity
def tuan_status(x, ended=4):
    """(code, text, seconds left): 0 not started (seconds to BeginTime), 1 running (seconds to EndTime), `ended` over."""
    t = now()
    if t < x.get('BeginTime', 0):
        return 0, '未开始', (x['BeginTime'] - t) // 1000
    return (1, '进行中', (x.get('EndTime', t) - t) // 1000) if t <= x.get('EndTime', t + 1) else (ended, '已结束', 0)

def daily_out(d):
    src = get('articles' if d['Type'] == 1 else 'tuans', d['DataId']) or {}
    code, msg, left = tuan_status(src) if d['Type'] == 2 else (1, '进行中', 0)
    return {'DataId': d['DataId'], 'Title': src.get('Title', ''), 'ImageUrl': src.get('ImageUrl', ''), 'BeiginTime': src.get('BeginTime', 0),
            'EndTime': src.get('EndTime', 0), 'TimeDiff': left, 'ShowTime': d.get('ShowTime', 0),
            'RealStatusCode': code, 'RealStatusMessage': msg, 'CaseType': src.get('CaseType', 0),
            'CaseStyleTag': src.get('CaseStyleTag', ''), 'CaseAreaTag': src.get('CaseAreaTag', ''), 'Price': int(src.get('BasePrice', 0)),
            'MarketPrice': int(src.get('OrigPrice', 0)), 'FloatImageUrl': src.get('ImageUrl', ''), 'ViewCount': src.get('ViewCount', 0),
            'Type': d['Type']}

def dailies():
    return [d for d in rows('dailies', key=lambda d: d.get('ShowTime', 0)) if d.get('ShowTime', 0) <= now()]

@api('Wa/GetTodayDailyBreak')
def wa_today(r):
    ds = dailies()
    return daily_out(ds[0]) if ds else {'DataId': 0}

def case_out(a):
    return {'DataId': a['id'], 'Title': a['Title'], 'ImageUrl': a.get('ImageUrl', ''), 'CaseType': a.get('CaseType', 0),
            'CaseStyleTag': a.get('CaseStyleTag', ''), 'CaseAreaTag': a.get('CaseAreaTag', ''), 'CasePlaceType': a.get('CasePlace', 0)}

def activity_item(a, ended=2):
    code, msg, left = tuan_status(a, ended)
    return {'DataId': a['id'], 'Title': a['Title'], 'ImageUrl': a.get('ImageUrl', ''), 'BeiginTime': a.get('BeginTime', 0),
            'EndTime': a.get('EndTime', 0), 'TimeDiff': left, 'RealStatusCode': code, 'RealStatusMessage': msg}

@api('Wa/GetHomeList')
def wa_home(r):
    ad = (rows('ads', Place='wa') or [None])[0]
    tuans = [t for t in rows('tuans') if t.get('TuanType', 1) == 2][:3]
    return {'ad': ad and {'AdId': ad['id'], 'ImagePath': ad['ImagePath'], 'Url': ad.get('Url', ''), 'BeginDate': ad.get('BeginDate', 0),
                          'EndDate': ad.get('EndDate', 0), 'Remain': ad.get('Remain', 3), 'IsSkip': True, 'LastUpdateDate': 0,
                          'ImagePath2': ad['ImagePath']},
            'dailyBreakList': [daily_out(d) for d in dailies()[:3]],
            'caseBigList': [case_out(a) for a in rows('articles') if a.get('CasePlace') == 1][:2],
            'caseSmallList': [case_out(a) for a in rows('articles') if a.get('CasePlace') == 2][:4],
            'purchaseList': [activity_item(t, 4) for t in tuans],
            'activityList': [activity_item(a) for a in rows('activities')[:3]]}

@api('Wa/GetDailyBreakList')
def wa_dailies(r):
    return {'List': [daily_out(d) for d in page(dailies(), r.i('Start'))], 'PageSize': PAGE}

def icons_type(a):
    """The Wo row layout for an item's pictures: 0 none, 1 one or two, 3 three or more, 2 the wide cover of a video/panorama."""
    n = len(([a['ImageUrl']] if a.get('ImageUrl') else []) + imgs(a.get('Detail'))[:2])
    return 0 if not n else 2 if a.get('Flag') in (2, 3) else 3 if n >= 3 else 1

def wo_item(a):
    return {'ArticleId': a['id'], 'Title': a['Title'], 'ImageUrl': a.get('ImageUrl', ''), 'ImageUrlList': ([a['ImageUrl']] if a.get('ImageUrl') else []) + imgs(a.get('Detail'))[:2],
            'ViewCount': a.get('ViewCount', 0), 'Flag': a.get('Flag', 0), 'FlagName': a.get('FlagName', ''), 'IconsType': icons_type(a),
            'UserId': a.get('UserId', 0), 'UserName': U(a.get('UserId')).get('UserName', ''), 'SubjectType': 3, 'LinkUrl': '',
            'TagName': ' '.join(t['TagName'] for t in tags_out(a.get('TagIds', [])))}

@api('Wa/GetWaList', 'Wa/GetWoList')
def wa_wo_list(r):
    want = r.ids('TagIds')
    lst = [wo_item(a) for a in rows('articles') if all(t in a.get('TagIds', []) for t in want)]
    return {'PageSize': PAGE, 'List': page(lst, r.i('Start'))}

def tag_groups(kind):
    groups = {}
    for t in rows('tags', rev=False, TagType=kind):
        groups.setdefault(t.get('Group', ''), []).append({'TagId': t['id'], 'TagName': t['TagName']})
    return {'List': [{'Name': k, 'TagList': v} for k, v in groups.items()]}

@api('Wa/TagList', 'Photo/TagList')
def wa_tags(r):
    return tag_groups(3)

def areply_out(x, r):
    u = U(x['UserId'])
    return {'CommentId': x['ArticleId'], 'UserId': x['UserId'], 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', ''),
            'Detail': x['Detail'], 'QuoteDetail': x.get('QuoteDetail', ''), 'PraiseNum': len(x.get('Praises', [])), 'ShowType': 0,
            'IsCanReply': 1, 'ReplyCommentId': x['id'], 'PostTime': str(x['PostTime']), 'IMAccount': u.get('IMAccount', ''),
            'IsPraise': bool(r.uid and r.uid in x.get('Praises', []))}

@api('Wa/GetWaDetail')
def wa_detail(r):
    a = need('articles', r.i('ArticleId'), '文章')
    a['ViewCount'] = a.get('ViewCount', 0) + 1
    u = U(a.get('UserId'))
    reps = rows('areplies', rev=False, ArticleId=a['id'])
    hot = sorted([x for x in reps if x.get('Praises')], key=lambda x: len(x['Praises']), reverse=True)[:3]
    return {'TotalPage': max(1, -(-len(reps) // PAGE)), 'PageSize': PAGE, 'PraiseNum': len(a.get('Praises', [])), 'ReplyNum': len(reps),
            'FeedBackNum': len(reps),
            'Topic': {'UserId': a.get('UserId', 0), 'CommentId': a['id'], 'UserName': u.get('UserName', ''), 'UserFace': u.get('UserFace', ''),
                      'Time': a['PostTime'], 'PostTime': str(a['PostTime']), 'Subject': a['Title'], 'Sign': u.get('Sign', ''),
                      'Detail': a.get('Detail', ''), 'Size': len(a.get('Detail', '')), 'Flag': a.get('Flag', 0), 'VideoUrl': a.get('VideoUrl', ''),
                      'BackImageUrl': a.get('ImageUrl', ''), 'IsCollection': a['id'] in (r.user or {}).get('Collects', {}).get('article', []),
                      'IsCanReply': True, 'IMAccount': u.get('IMAccount', '')},
            'CommentList': [areply_out(x, r) for x in page(reps, r.i('Start'))],
            'HotCommentList': [areply_out(x, r) for x in hot] if not r.i('Start') else [],
            'ShareInfo': share(a['Title'], re.sub(r'<[^>]+>', '', a.get('Detail', ''))[:60], '/share/article/%d' % a['id'], a.get('ImageUrl', ''))}

@api('Wa/GetArticleRelation')
def wa_relation(r):
    a = need('articles', r.i('ArticleId'), '文章')
    me = r.user or {}
    return {'ImageUrl': a.get('ImageUrl', ''), 'StyleTag': a.get('CaseStyleTag', ''), 'ShareNumber': a.get('ShareCount', 0),
            'ViewCount': a.get('ViewCount', 0), 'AreaTag': a.get('CaseAreaTag', ''), 'Flag': a.get('Flag', 0),
            'IsPraise': bool(r.uid and r.uid in a.get('Praises', [])), 'IsCollection': a['id'] in me.get('Collects', {}).get('article', []),
            'RelateCommentList': [dict(x, ImageUrl=x['ImageUrl']) for x in relate(a, 'articles')],
            'CommentTagList': tags_out(a.get('TagIds', [])), 'FlagName': a.get('FlagName', '')}

@api('Wa/Reply', phone=True)
def wa_reply(r):
    a = need('articles', r.i('ArticleId'), '文章')
    text_required(r.s('Content'))
    q = get('areplies', r.i('CommentId'))
    x = add('areplies', ArticleId=a['id'], UserId=r.uid, Detail=page_html(r.s('Content')), QuoteDetail=q['Detail'] if q else '',
            QuoteUserId=q['UserId'] if q else 0, PostTime=now(), Floor=len(rows('areplies', ArticleId=a['id'])) + 1, Praises=[], PraiseLog=[])
    return result(1, '评论成功', ReplyId=x['id'])

COLLECT_KINDS = {0: ('subject', 'subjects'), 1: ('question', 'questions'), 2: ('answer', 'answers'), 3: ('article', 'articles')}

@api('Wa/CollectContent', login=True)
def wa_collect(r):
    kind, table = COLLECT_KINDS.get(r.i('ContentType'), ('article', 'articles'))
    need(table, r.i('ArticleId'))
    on = toggle(r.user['Collects'].setdefault(kind, []), r.i('ArticleId'), r.i('CollectType') == 1)
    return result(1, '收藏成功' if on else '已取消收藏')

@api('Wa/Proven', login=True)
def wa_report(r):
    add('reports', UserId=r.uid, CommentId=r.i('CommentId'), ProvenType=r.i('ProvenType'), Content=r.s('Content'),
        Floor=r.i('ProvenFloor'), Time=now())
    return result(1, '举报成功，我们会尽快处理')

@api('Wa/UserApply')
def wa_apply(r):
    if not r.s('UserApplyName').strip() or not valid_phone(r.s('Phone')):
        raise Fail('请填写姓名和正确的手机号')
    add('userapplies', UserId=r.uid or 0, Time=now(), **{k: r.s(k) for k in ('UserApplyName', 'Phone', 'WxUserName', 'Area',
                                                                            'CommuntiyName', 'Budget', 'Message')})
    gs = [g for g in rows('groups') if g.get('GroupStatus', 1) == 1 and r.s('CommuntiyName') and r.s('CommuntiyName') in g['GroupName']]
    gs = gs or [g for g in rows('groups') if g.get('GroupStatus', 1) == 1]
    return {'SuccessMessage': '报名成功，我们会尽快与您联系', 'RecommendGroup': group_item(gs[0], r) if gs else None}

def tuan_item(t):
    code, msg, left = tuan_status(t)
    return {'Id': t['id'], 'Title': t['Title'], 'ImageUrl': t.get('ImageUrl', ''), 'ExchageStutas': msg, 'BasePrice': t.get('BasePrice', 0),
            'OrigPrice': t.get('OrigPrice', 0), 'TuanType': t.get('TuanType', 1), 'TimeDiff': left,
            'RealStatusCode': code, 'RealStatusMessage': msg, 'ItemType': 0}

@api('Tuan/GetList')
def tuan_list(r):
    ds = dailies()
    return {'List': [tuan_item(t) for t in page(rows('tuans'), r.i('Start'))], 'PageSize': PAGE,
            'TodayDailyBreak': daily_out(ds[0]) if ds else None}

@api('Tuan/GetMyList', login=True)
def tuan_mine(r):
    return {'List': [tuan_item(t) for t in page([t for t in rows('tuans') if str(r.uid) in t.get('Bargains', {})], r.i('Start'))],
            'PageSize': PAGE, 'TodayDailyBreak': None}

def bargain_total(t, uid):
    return round(sum(e[1] for e in t.get('Bargains', {}).get(str(uid), [])), 2)

def tuan_code(t, owner, viewer):
    """ResultStatusCode of the detail: -1/-2 not started/ended; the owner's own page 1 not bargained, 2 bargained, 3 at the
    base price; someone else's page 4 not helped yet, 5 helped, 6 at the base price."""
    code = tuan_status(t)[0]
    if code != 1:
        return -1 if code == 0 else -2
    helped = any(e[0] == viewer for e in t.get('Bargains', {}).get(str(owner), []))
    bottom = t.get('OrigPrice', 0) - bargain_total(t, owner) <= t.get('BasePrice', 0)
    if viewer and viewer == owner:
        return 3 if bottom else 2 if helped else 1
    return 5 if helped else 6 if bottom else 4

def distance(lat1, lng1, lat2, lng2):
    """Metres between two points on the earth."""
    import math
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 6371000 * 2 * math.asin(min(1, math.sqrt(a)))

def place_search(p):
    """The stored places whose name holds ?query (or any of its 、-separated words) and whose kind is ?tag (any when
    empty), within ?radius metres of ?location=lat,lng, nearest first; page ?page_num of ?page_size."""
    try:
        lat, lng = (float(x) for x in p.get('location', '').split(','))
    except ValueError:
        return {'status': 2, 'message': 'location', 'total': 0, 'results': []}
    radius, kw, tag = float(p.get('radius') or 1000), p.get('query', '').strip(), p.get('tag', '').strip()
    found = sorted((distance(lat, lng, x['Lat'], x['Lng']), x) for x in rows('places', rev=False)
                   if any(w in x['Name'] for w in kw.split('、')) and (not tag or x.get('Kind') == tag))
    found = [(d, x) for d, x in found if d <= radius]
    size, num = int(p.get('page_size') or 10), int(p.get('page_num') or 0)
    return {'status': 0, 'message': 'ok', 'total': len(found), 'results': [
        {'name': x['Name'], 'uid': 'place%d' % x['id'], 'address': x.get('Address', ''), 'city': x.get('City', ''),
         'location': {'lat': x['Lat'], 'lng': x['Lng']}, 'distance': int(d)} for d, x in found[num * size:(num + 1) * size]]}

def tuan_link(t, uid):
    """The share link of uid's bargain page, in the form the app's UrlRouter opens as that page."""
    return APP.get('TuanShareBase', 'http://nestapp8.example/tuan/sharedetail/') + '%d.html?userid=%d' % (t['id'], uid)

def tuan_voucher(t, uid):
    """The exchange code of uid's bargain that reached the base price."""
    return 'TUAN-%d-%d-%s' % (t['id'], uid, hashlib.md5(('%d/%d/%s' % (t['id'], uid, t['Title'])).encode()).hexdigest()[:8].upper())

def tuan_page(tid):
    """A group-buy's explanation page (its ActivityDetailUrl): the stored detail, rule and pictures."""
    t = get('tuans', tid)
    if not t:
        return 404, '<html><body><p>团购不存在</p></body></html>'
    pics = ''.join('<p><img src="%s" style="width:100%%"/></p>' % html.escape(u) for u in t.get('ImageList', []))
    return 200, ('<html><head><meta charset="utf-8"/><title>%s</title></head><body><h3>%s</h3><p>%s</p><p>%s</p>%s</body></html>'
                 % (tuple(html.escape(x) for x in (t['Title'], t['Title'], t.get('ActivityDetail', ''), t.get('ActivityRule', ''))) + (pics,)))

@api('Tuan/Detail')
def tuan_detail(r):
    t = need('tuans', r.i('TuanId'), '团购')
    uid = r.i('UserId') or r.uid or 0
    cut = bargain_total(t, uid)
    code, msg, left = tuan_status(t)
    now_price = max(t.get('BasePrice', 0), t.get('OrigPrice', 0) - cut)
    return {'Title': t['Title'], 'ShowText': msg, 'NowPrice': now_price, 'NowAmount': str(t.get('Amount', 0)), 'BasePrice': t.get('BasePrice', 0),
            'OrigPrice': t.get('OrigPrice', 0), 'AlredyBargainPrice': cut, 'ActivityRule': t.get('ActivityRule', ''),
            'ExChangeQRImageUrl': BASE + '/qr?text=' + urllib.parse.quote(tuan_voucher(t, uid)) if uid and uid == r.uid and now_price <= t.get('BasePrice', 0) else '',
            'ActivityDetail': t.get('ActivityDetail', ''), 'ActivityDetailUrl': BASE + '/tuan/detail/%d' % t['id'], 'TimeDiff': left,
            'ResultStatusCode': tuan_code(t, uid, r.uid or 0), 'ResultStatusMessage': '', 'ShowTime': t.get('BeginTime', 0),
            'ShareTitle': t['Title'], 'ShareContent': t.get('ActivityRule', ''), 'ShareImgUrl': t.get('ImageUrl', ''),
            'ShareLink': tuan_link(t, uid), 'TopShareTitle': t['Title'], 'TopShareContent': '',
            'TopShareImgUrl': t.get('ImageUrl', ''), 'TopShareLink': tuan_link(t, uid),
            'RealStatusCode': code, 'RealStatusMessage': msg, 'ImageList': t.get('ImageList', [])}

@api('Tuan/Bargain', login=True)
def tuan_bargain(r):
    t = need('tuans', r.i('TuanId'), '团购')
    owner = str(r.i('UserId') or r.uid)
    if tuan_status(t)[0] != 1:
        raise Fail('活动' + tuan_status(t)[1])
    lst = t.setdefault('Bargains', {}).setdefault(owner, [])
    if any(e[0] == r.uid for e in lst):
        raise Fail('您已经砍过价了')
    left = t.get('OrigPrice', 0) - t.get('BasePrice', 0) - bargain_total(t, owner)
    if left <= 0:
        raise Fail('已经是最低价了')
    amount = round(min(left, max(0.01, left * random.uniform(0.05, 0.2))), 2)
    lst.append([r.uid, amount, now()])
    return result(1, '成功砍掉%.2f元' % amount, Amount=amount)

@api('Tuan/GetJoinList')
def tuan_joins(r):
    t = need('tuans', r.i('TuanId'), '团购')
    owners = list(t.get('Bargains', {}))
    return {'Count': len(owners), 'PageSize': PAGE, 'List': [
        brief(int(u), AlredyBarginPrice=bargain_total(t, u), NowPrice=max(t.get('BasePrice', 0), t.get('OrigPrice', 0) - bargain_total(t, u)))
        for u in page(owners, r.i('Start'))]}

@api('Tuan/GetFriendList')
def tuan_friends(r):
    t = need('tuans', r.i('TuanId'), '团购')
    lst = list(reversed(t.get('Bargains', {}).get(str(r.i('UserId') or r.uid), [])))
    return {'Count': len(lst), 'PageSize': PAGE, 'List': [
        {'HelpUserId': h, 'HelpUserName': U(h).get('UserName', ''), 'HelpUserFace': U(h).get('UserFace', ''), 'BarginPrice': a,
         'AddTime': e[2] if len(e) > 2 else 0, 'InfoTypeName': '帮砍了%g元' % a} for e in page(lst, r.i('Start')) for h, a in [e[:2]]]}

JOIN_TEXT = {-2: '未报名', -1: '已取消报名', 0: '已报名，待审核', 1: '审核通过', 2: '审核未通过', 3: '已参加'}

def act_join(a, uid):
    c = a.get('JoinStates', {}).get(str(uid), -2) if uid else -2
    return c, JOIN_TEXT[c]

@api('Activity/GetListActivity', 'Activity/GetListUserActivity')
def act_list(r):
    lst = rows('activities')
    if r.path_key == 'activity/getlistuseractivity':
        if not r.user:
            raise Fail('登录已过期，请重新登录', 403)
        lst = [a for a in lst if act_join(a, r.uid)[0] >= 0]
    out = []
    for a in page(lst, r.i('Start')):
        code, msg, _ = tuan_status(a, 2)
        jc, jm = act_join(a, r.uid)
        out.append({'Id': a['id'], 'Title': a['Title'], 'ImageUrl': a.get('ImageUrl', ''), 'BeiginTime': a.get('BeginTime', 0),
                    'ApplyCount': sum(c >= 0 for c in a.get('JoinStates', {}).values()), 'EndTime': a.get('EndTime', 0),
                    'ApplyUrl': BASE + '/apply/activity/%d' % a['id'], 'RealStatusCode': code, 'RealStatusMessage': msg,
                    'JoinStatusCode': jc, 'JoinStatusMessage': jm})
    return {'List': out, 'PageSize': PAGE}

def act_detail(a, r):
    code, msg, _ = tuan_status(a, 2)
    jc, jm = act_join(a, r.uid)
    return {'Id': a['id'], 'Title': a['Title'], 'ImageUrl': a.get('ImageUrl', ''), 'BeiginTime': a.get('BeginTime', 0),
            'EndTime': a.get('EndTime', 0), 'ApplyUrl': BASE + '/apply/activity/%d' % a['id'], 'RealStatusCode': code, 'RealStatusMessage': msg,
            'ActivityDetail': a.get('Detail', ''), 'UserJoinStatusCode': jc, 'UserJoinStatusMessage': jm, 'Address': a.get('Address', ''),
            'ApplyFormId': a['id'], 'ShareInfo': share(a['Title'], a.get('Address', ''), '/share/activity/%d' % a['id'], a.get('ImageUrl', ''))}

def act_apply_page(aid, sid):
    """GET /apply/activity/<id> (the ApplyUrl the app opens in its browser): with a session it signs the user up (待审核)."""
    with LOCK:
        a, uid = get('activities', aid), SESS.get(sid)
        if not a:
            return 404, '活动不存在'
        if not uid:
            return 200, '请先登录后再报名「%s」' % a['Title']
        if tuan_status(a, 2)[0] != 1:
            return 200, '「%s」%s，暂不能报名' % (a['Title'], tuan_status(a, 2)[1])
        if act_join(a, uid)[0] < 0:
            a.setdefault('JoinStates', {})[str(uid)] = 0
        return 200, '您已报名「%s」：%s' % (a['Title'], act_join(a, uid)[1])

@api('Activity/GetActivityDetail')
def act_get(r):
    return act_detail(need('activities', r.i('ActivityId'), '活动'), r)

@api('Activity/CancleUserJoins', login=True)
def act_cancel(r):
    a = need('activities', r.i('ActivityId'), '活动')
    if act_join(a, r.uid)[0] < 0:
        raise Fail('您还没有报名')
    a['JoinStates'][str(r.uid)] = -1
    a['Enrolls'] = [e for e in a.get('Enrolls', []) if e.get('UserId') != r.uid]
    return act_detail(a, r)


# ---------------------------------------------------------------- YellowPage, Photo, Search
def yellow(kind, r, key, **extra):
    lst = [u for u in rows('users', rev=False) if u.get('UserType') == kind and (not r.i('CategoryType') or
                                                                                 u.get('BrandCategory') == r.i('CategoryType'))]
    out = []
    for u in page(lst, r.i('Start')):
        d = brief(u['id'])
        for k in extra.get('fields', ()):
            d[k] = u.get(k, '' if k not in ('CaseCount', 'CreateDate') else 0)
        if kind == 1:
            cases = [a for a in rows('articles') if a.get('UserId') == u['id']]
            d.update(CaseCount=len(cases), CaseList=[{'Cover': a.get('ImageUrl', ''), 'Link': BASE + '/share/article/%d' % a['id']}
                                                      for a in cases[:3]])
        d['NeteaseId'] = u['IMAccount']
        out.append(d)
    return {key: out, 'PageSize': PAGE}

@api('YellowPage/GetCompanyCategory')
def yp_categories(r):
    return {'BrandCategoryList': [{'Key': c['Name'], 'Value': c['Value'], 'Selected': i == 0}
                                  for i, c in enumerate(APP.get('BrandCategories', []))]}

@api('YellowPage/GetBrandList')
def yp_brands(r):
    return yellow(3, r, 'BrandList')

@api('YellowPage/GetDecorationCompanyList')
def yp_companies(r):
    d = yellow(2, r, 'DecorationCompanyList')
    for c in d['DecorationCompanyList']:
        c['CreateDate'] = U(c['UserId']).get('RegDate', 0)
    return d

@api('YellowPage/GetDesignerList')
def yp_designers(r):
    return yellow(1, r, 'DesignerList', fields=('Offer',))

@api('YellowPage/GetSupervisorList')
def yp_supervisors(r):
    return yellow(4, r, 'SupervisorList', fields=('WorkYear', 'Offer', 'UserDesc'))

def photo_out(p, r):
    w, h = p.get('Width') or file_size(p['ImageUrl'])[0], p.get('Height') or file_size(p['ImageUrl'])[1]
    return {'Id': p['id'], 'ImageUrl': p['ImageUrl'], 'BigImageUrl': p['ImageUrl'], 'Title': p.get('Title', ''), 'ArticleId': p.get('ArticleId', 0),
            'TagNameList': [t['TagName'] for t in tags_out(p.get('TagIds', []))], 'Width': w, 'Height': h,
            'IsCollected': p['id'] in (r.user or {}).get('Collects', {}).get('photo', [])}

@api('Photo/GetList')
def photo_list(r):
    want = r.ids('TagIds')
    return {'List': [photo_out(p, r) for p in page([p for p in rows('photos') if all(t in p.get('TagIds', []) for t in want)],
                                                   r.i('Start'))], 'PageSize': PAGE}

@api('Photo/Collect', login=True)
def photo_collect(r):
    need('photos', r.i('PhotoId'), '图片')
    on = toggle(r.user['Collects'].setdefault('photo', []), r.i('PhotoId'), not r.b('IsCancel'))
    return result(1, '收藏成功' if on else '已取消收藏', PhotoId=r.i('PhotoId'))

def keyword_log(kw):
    if kw:
        APP.setdefault('Searches', {})[kw] = APP.get('Searches', {}).get(kw, 0) + 1

@api('Search/GetSearchHotDataList')
def search_hot(r):
    s = APP.get('Searches', {})
    return {'List': [{'SearchKey': k} for k in sorted(s, key=lambda k: -s[k])[:10]]}

@api('Search/SearchSubject')
def search_subject(r):
    kw = r.s('Keyword').strip()
    keyword_log(kw)
    lst = [subject_out(s, r) for t in ('subjects', 'questions') for s in D[t].values()
           if kw and (kw in s['Subject'] or kw in s.get('Detail', ''))]
    lst += [dict(wo_item(a), Id=a['id'], Subject=a['Title'], PostTime=a['PostTime'], ReplyCount=len(rows('areplies', ArticleId=a['id'])),
                 SubjectType=3, CommunityId=0, IconUrlList=[a.get('ImageUrl', '')]) for a in rows('articles') if kw and kw in a['Title']]
    lst.sort(key=lambda x: x['PostTime'], reverse=True)
    users = [brief(u['id']) for u in rows('users', rev=False) if kw and kw in u['UserName']] if not r.i('Start') else []
    return {'PageSize': PAGE, 'SubjectList': page(lst, r.i('Start')), 'UserList': users[:3]}


# ---------------------------------------------------------------- Group, GroupUser, GroupChat
def group_type_name(tid):
    return (get('grouptypes', tid) or {}).get('TypeName', '')

def role(g, uid):
    m = g['Members'].get(str(uid)) if uid else None
    return m['RoleType'] if m else -1

def join_status(g, uid):
    if role(g, uid) >= 0:
        return 1
    return 3 if any(a['UserId'] == uid and a['Status'] == 0 for a in rows('applies', GroupId=g['id'])) else 2

def group_item(g, r):
    adm = U(g['AdminUserId'])
    return {'GroupId': g['id'], 'GroupName': g['GroupName'], 'MemberLimit': g.get('MemberLimit', 500), 'GroupImage': g.get('GroupImage', ''),
            'GroupTypeName': group_type_name(g.get('GroupType')), 'GroupType': g.get('GroupType', 0), 'LocationName': g.get('LocationName', ''),
            'LocationType': g.get('LocationType', 0), 'Grade': g.get('Grade', 1), 'TribeId': g['TribeId'], 'CreateTime': g['CreateTime'],
            'MemberCount': len(g['Members']), 'GroupIntro': g.get('Intro', ''), 'GroupStatus': g.get('GroupStatus', 1),
            'AdminUserFace': adm.get('UserFace', ''), 'AdminUserName': adm.get('UserName', ''), 'AdminUserId': g['AdminUserId'],
            'AdminSourceType': src(g['AdminUserId']), 'Liveness': len(rows('dynamics', GroupId=g['id'])), 'JoinStatus': join_status(g, r.uid)}

def group_need(r, gid, manager=False, member=False, owner=False):
    g = need('groups', gid, '群')
    if g.get('GroupStatus', 1) != 1:
        raise Fail('该群已解散')
    rl = role(g, r.uid)
    if (owner and rl != 2) or (manager and rl < 1) or (member and rl < 0):
        raise Fail('没有权限' if rl >= 0 else '您不是该群成员')
    return g

def member_join(g, uid, rl=0):
    g['Members'].setdefault(str(uid), {'RoleType': rl, 'NickName': '', 'JoinTime': now(), 'MessageSet': 0})

def group_fields(g, r):
    for k, key in (('GroupName', 'GroupName'), ('Intro', 'Intro'), ('GroupImage', 'GroupImage'), ('LocationName', 'LocationName')):
        if r.has(k):
            g[key] = r.s(k)
    for k in ('LocationType', 'GroupType', 'JoinType'):
        if r.has(k):
            g[k] = r.i(k)
    for k in ('Lat', 'Lng'):
        if r.has(k):
            g[k] = r.f(k)
    if r.has('IsShow'):
        g['IsShow'] = r.b('IsShow')

@api('Group/CreateGroup', phone=True)
def grp_create(r):
    if not r.s('GroupName').strip():
        raise Fail('请输入群名称')
    if create_info(r)['ResultCode'] != 0:
        raise Fail(create_info(r)['ResultMessage'])
    g = add('groups', AdminUserId=r.uid, CreateTime=now(), GroupStatus=1, Members={}, MemberLimit=APP.get('GroupMemberLimit', 500),
            Grade=1, JoinType=0, CommunityId=0, TeamId=0)
    group_fields(g, r)
    g['TribeId'] = str(100000 + g['id'])
    member_join(g, r.uid, 2)
    return result(1, '创建成功', GroupId=g['id'], TribeId=g['TribeId'], Status=1, Message='创建成功')

@api('Group/ModifyGroupInfo', login=True)
def grp_modify(r):
    group_fields(group_need(r, r.i('GroupId'), manager=True), r)
    return result(1, '修改成功', Status=1, Message='修改成功')

@api('Group/DismissGroup', login=True)
def grp_dismiss(r):
    group_need(r, r.i('GroupId'), owner=True)['GroupStatus'] = 2
    return result(1, '群已解散')

@api('Group/GetGroupList')
def grp_search(r):
    kw, gt, cid = r.s('Keyword').strip(), r.i('GroupType'), r.i('CommunityId')
    lst = [g for g in rows('groups') if g.get('GroupStatus', 1) == 1 and (not kw or kw in g['GroupName'] or kw == g['TribeId'])
           and (not gt or g.get('GroupType') == gt or (get('grouptypes', g.get('GroupType')) or {}).get('ParentId') == gt)
           and (not cid or g.get('CommunityId') == cid) and (kw or g.get('IsShow', True))]
    if r.i('Sort') == 1:
        lst.sort(key=lambda g: len(g['Members']), reverse=True)
    return {'PageSize': PAGE, 'List': [group_item(g, r) for g in page(lst, r.i('Start'))]}

@api('Group/SetShowInVicinity', login=True)
def grp_show(r):
    group_need(r, r.i('GroupId'), manager=True)['IsShow'] = r.b('IsShow')
    return result(1, '设置成功')

@api('Group/GetMyGroupList', login=True)
def grp_mine(r):
    mine = my_groups(r.uid)
    return {'JoinedList': [group_item(g, r) for g in mine if g['AdminUserId'] != r.uid],
            'CreatedList': [group_item(g, r) for g in mine if g['AdminUserId'] == r.uid],
            'RecommandList': [group_item(g, r) for g in rows('groups') if g.get('GroupStatus', 1) == 1 and g not in mine
                              and g.get('IsShow', True)][:5]}

@api('Group/GetUserGroupList')
def grp_user_groups(r):
    uid = r.i('UserId') or r.uid
    mine = my_groups(uid)
    return {'CreatedList': [group_item(g, r) for g in mine if g['AdminUserId'] == uid],
            'JoinedList': [group_item(g, r) for g in mine if g['AdminUserId'] != uid], 'RecommandList': []}

@api('Group/GetGroupInfo')
def grp_info(r):
    g = need('groups', r.i('GroupId'), '群')
    me = g['Members'].get(str(r.uid), {})
    adm = U(g['AdminUserId'])
    ms = sorted(g['Members'].items(), key=lambda kv: (-kv[1]['RoleType'], kv[1]['JoinTime']))
    notes = rows('notices', GroupId=g['id'])
    return {'Members': [brief(int(u), RoleType=m['RoleType'], SourceType=src(int(u))) for u, m in ms[:12]], 'GroupIntro': g.get('Intro', ''),
            'MemberLimit': g.get('MemberLimit', 500), 'MemberCount': len(g['Members']), 'GroupImage': g.get('GroupImage', ''),
            'GroupType': g.get('GroupType', 0), 'LocationName': g.get('LocationName', ''), 'LocationType': g.get('LocationType', 0),
            'Lat': g.get('Lat', 0), 'Lng': g.get('Lng', 0), 'Announcement': notes[0]['Content'] if notes else '', 'Grade': g.get('Grade', 1),
            'RoleType': role(g, r.uid), 'AdminUserId': g['AdminUserId'], 'AdminUserFace': adm.get('UserFace', ''),
            'AdminUserName': adm.get('UserName', ''), 'CreateTime': g['CreateTime'], 'GroupName': g['GroupName'],
            'NickName': me.get('NickName', ''), 'GroupTypeName': group_type_name(g.get('GroupType')), 'GroupId': g['id'],
            'TribeId': g['TribeId'], 'IsShowMemberLiveness': False, 'GroupQRCodeUrl': BASE + '/qr?text=' + urllib.parse.quote(BASE + '/share/group/%d' % g['id'], safe=''),
            'ShareUrl': BASE + '/share/group/%d' % g['id'], 'RoleTypeName': {2: '群主', 1: '管理员', 0: '成员'}.get(role(g, r.uid), ''),
            'GroupStatus': g.get('GroupStatus', 1), 'MessageSet': me.get('MessageSet', 0), 'AdminUserType': 0,
            'JoinStatus': join_status(g, r.uid), 'IsShowNearby': g.get('IsShow', True), 'MemberLivenessTemplateId': 0}

@api('Group/PublishAnnouncement', login=True)
def grp_notice_add(r):
    g = group_need(r, r.i('GroupId'), manager=True)
    text_required(r.s('Content'))
    n = add('notices', GroupId=g['id'], UserId=r.uid, Content=r.s('Content'), PublishTime=now())
    return result(1, '发布成功', AnnouncementId=n['id'])

@api('Group/GetAnnouncement')
def grp_notices(r):
    lst = rows('notices', GroupId=r.i('GroupId'))
    return {'PageSize': PAGE, 'TotalCount': len(lst), 'List': [
        {'AnnouncementId': n['id'], 'GroupId': n['GroupId'], 'UserId': n['UserId'], 'PublishTime': n['PublishTime'], 'Content': n['Content'],
         'SourceType': src(n['UserId'])} for n in page(lst, r.i('Start'))]}

@api('Group/DeleteAnnouncement', login=True)
def grp_notice_del(r):
    n = need('notices', r.i('AnnouncementId'), '公告')
    group_need(r, n['GroupId'], manager=True)
    del D['notices'][n['id']]
    return result(1, '删除成功')

@api('Group/GetGroupTypeList')
def grp_types(r):
    return {'List': [{'TypeId': p['id'], 'TypeName': p['TypeName'], 'TypeIcon': p.get('TypeIcon', ''),
                      'ChildTypeList': [{'TypeId': c['id'], 'TypeName': c['TypeName']} for c in rows('grouptypes', rev=False, ParentId=p['id'])]}
                     for p in rows('grouptypes', rev=False, ParentId=0)]}

@api('Group/UploadGroupImage', 'GroupActivity/UploadActivityImage', 'GroupActivity/UploadActivityDetailImage',
     'GroupDynamic/UploadGroupDynamicImage', login=True)
def grp_upload(r):
    return upload(r.s('EncodeData') or r.s('ImageData'))

@api('Group/SetMessageSet', login=True)
def grp_msgset(r):
    g = group_need(r, r.i('GroupId'), member=True)
    g['Members'][str(r.uid)]['MessageSet'] = r.i('MessageSet')
    return result(1, '设置成功')

def max_ids(gids):
    return {'MaxDynamicId': max([d['id'] for d in D['dynamics'].values() if d['GroupId'] in gids] or [0]),
            'MaxActivityId': max([a['id'] for a in D['gacts'].values() if a['GroupId'] in gids] or [0])}

@api('Group/GetGroupContentMaxId')
def grp_max(r):
    return max_ids([r.i('GroupId')])

@api('Group/OperateManager', login=True)
def grp_manager(r):
    g = group_need(r, r.i('GroupId'), owner=True)
    for uid in r.ids('OperateUserIds'):
        m = g['Members'].get(str(uid))
        if m and m['RoleType'] != 2:
            if r.i('OperateType') == 1 and sum(x['RoleType'] == 1 for x in g['Members'].values()) >= APP.get('MaxManagerCount', 5):
                raise Fail('管理员人数已达上限')
            m['RoleType'] = 1 if r.i('OperateType') == 1 else 0
    return result(1, '设置成功')

@api('Group/ChangeOwner', login=True)
def grp_owner(r):
    g = group_need(r, r.i('GroupId'), owner=True)
    m = g['Members'].get(str(r.i('NewOwnerUserId')))
    if not m:
        raise Fail('该用户不是群成员')
    g['Members'][str(r.uid)]['RoleType'] = 0
    m['RoleType'] = 2
    g['AdminUserId'] = r.i('NewOwnerUserId')
    return result(1, '转让成功')

def create_info(r):
    n = sum(g['AdminUserId'] == r.uid and g.get('GroupStatus', 1) == 1 for g in D['groups'].values())
    ok = n < APP.get('MaxCreateGroups', 5)
    return {'ResultCode': 0 if ok else 1, 'ResultMessage': '' if ok else '您创建的群已达上限', 'CreateGroupGrade': 1,
            'GroupMemberLimit': APP.get('GroupMemberLimit', 500)}

@api('Group/GetUserCreateGroupInfo', login=True)
def grp_create_info(r):
    return create_info(r)

@api('GroupUser/InviteUser', login=True)
def gu_invite(r):
    g = group_need(r, r.i('GroupId'), member=True)
    uids = [u for u in r.ids('Members') if U(u) and role(g, u) < 0]
    if len(g['Members']) + len(uids) > g.get('MemberLimit', 500):
        raise Fail('群人数已满')
    for u in uids:
        member_join(g, u)
    return result(1, '已邀请%d人入群' % len(uids))

@api('GroupUser/JoinGroup', login=True)
def gu_join(r):
    g = group_need(r, r.i('GroupId'))
    if role(g, r.uid) >= 0:
        return result(2, '您已经是群成员了')
    if len(g['Members']) >= g.get('MemberLimit', 500):
        raise Fail('群人数已满')
    if g.get('JoinType', 0) == 0:
        member_join(g, r.uid)
        return result(1, '加入成功')
    if join_status(g, r.uid) != 3:
        a = add('applies', GroupId=g['id'], UserId=r.uid, Reason=r.s('Reason'), Status=0, Time=now())
        me = brief(r.uid)
        for uid in [int(k) for k, m in g['Members'].items() if m['RoleType'] >= 1]:   # owner and managers
            notify(uid, 101, groupId=g['id'], groupName=g['GroupName'], tribeId=g['TribeId'], inviteUserId=str(r.uid),
                   inviteUserName=me['UserName'], inviteUserFace=me['UserFace'], userId=str(r.uid), userName=me['UserName'],
                   userFace=me['UserFace'], reason=' 申请加入%s%s' % (g['GroupName'], '：' + a['Reason'] if a['Reason'] else ''),
                   applyId=a['id'], status=0, warn='')
    return result(3, '申请已提交，请等待审核')

@api('GroupUser/OperateApply', login=True)
def gu_apply(r):
    a = need('applies', r.i('ApplyId'), '申请')
    g = group_need(r, a['GroupId'], manager=True)
    if a['Status'] != 0:
        return result(2, '该申请已处理')
    a['Status'] = 1 if r.i('OperateType') == 1 else 2
    if a['Status'] == 1:
        member_join(g, a['UserId'])
    return result(1, '已同意' if a['Status'] == 1 else '已拒绝')

@api('GroupUser/KickUser', login=True)
def gu_kick(r):
    g = group_need(r, r.i('GroupId'), manager=True)
    for uid in r.ids('Members'):
        if 0 <= role(g, uid) < role(g, r.uid):
            del g['Members'][str(uid)]
    return result(1, '已移出群')

@api('GroupUser/LeaveGroup', login=True)
def gu_leave(r):
    g = group_need(r, r.i('GroupId'), member=True)
    if role(g, r.uid) == 2:
        raise Fail('群主不能退出群，请先转让或解散')
    del g['Members'][str(r.uid)]
    return result(1, '已退出该群')

@api('GroupUser/UpdateGroupNick', login=True)
def gu_nick(r):
    group_need(r, r.i('GroupId'), member=True)['Members'][str(r.uid)]['NickName'] = r.s('NickName').strip()
    return result(1, '修改成功')

@api('GroupUser/GetGroupUserList')
def gu_list(r):
    g = need('groups', r.i('GroupId'), '群')
    ms = sorted(g['Members'].items(), key=lambda kv: (-kv[1]['RoleType'], kv[1]['JoinTime']))
    return {'List': [brief(int(u), NickName=m['NickName'], JoinTime=m['JoinTime'], RoleType=m['RoleType'], isSelected=False,
                           Liveness=len(rows('dynamics', GroupId=g['id'], UserId=int(u))), SourceType=src(int(u)), PinYin=U(int(u)).get('UserName', ''),
                           PinYinHeads=U(int(u)).get('UserName', '')[:1].upper(), UserTag='') for u, m in ms],
            'RoleType': role(g, r.uid), 'MaxManagerCount': APP.get('MaxManagerCount', 5),
            'MaxSetManagerCount': APP.get('MaxManagerCount', 5) - sum(m['RoleType'] == 1 for m in g['Members'].values()),
            'IsShowMemberLiveness': False, 'MemberLivenessTemplateId': 0}

@api('GroupChat/AtUser', login=True)
def gc_at(r):
    g = group_need(r, r.i('GroupId'), member=True)
    uids = [u for u in r.ids('AtUserIds') if role(g, u) >= 0]
    g.setdefault('AtLog', []).append([r.uid, uids, now()])
    return result(1, '', Count=len(uids))


# ---------------------------------------------------------------- GroupActivity, GroupDynamic, GroupFile, Team
def enroll_out(e, aid):
    return brief(e['UserId'], PhoneNumber=e.get('PhoneNumber', ''), JoinCount=e.get('JoinCount', 1), EnrollTime=e['EnrollTime'],
                 ActivityId=aid, EnrollId=e['EnrollId'], SourceType=src(e['UserId']))

def gact_out(a, r):
    g = get('groups', a['GroupId']) or {'Members': {}}
    u = U(a['UserId'])
    can = r.uid == a['UserId'] or role(g, r.uid) >= 1
    ended = now() > (to_ms(str(a['EndTime'])) or now() + 1)
    pics = [dict(zip(('ImageUrl', 'Width', 'Height'), (p.split('|') + ['0', '0'])[:3])) for p in a.get('DetailImages', '').split(',') if p]
    return {'Address': a['Address'], 'ActivityId': a['id'], 'ApplyBeginDate': str(a['ApplyBeginDate']), 'ApplyEndDate': str(a['ApplyEndDate']),
            'ActivityStatus': 2 if ended else 1, 'BeginTime': str(a['BeginTime']), 'DeletePermissions': can, 'Detail': a['Detail'],
            'EndTime': str(a['EndTime']), 'GroupId': a['GroupId'], 'GroupName': g.get('GroupName', ''), 'IMAccount': u.get('IMAccount', ''),
            'ImageUrl': a['Image'], 'IsEnrolled': any(e['UserId'] == r.uid for e in a['Enrolls']), 'IsNeedPhone': a['IsNeedPhone'],
            'LimitCount': a['LimitCount'], 'PublishTime': a['PublishTime'], 'UserFace': u.get('UserFace', ''), 'UserId': a['UserId'],
            'UserName': u.get('UserName', ''), 'Message': '', 'EnrollCount': sum(e.get('JoinCount', 1) for e in a['Enrolls']),
            'EncrollUserList': [enroll_out(e, a['id']) for e in a['Enrolls'][:8]],
            'DetailImageList': [{'ImageUrl': p['ImageUrl'], 'Width': int(p['Width'] or 0), 'Height': int(p['Height'] or 0),
                                 'ThumbImageUrl': p['ImageUrl'], 'ThumbWidth': int(p['Width'] or 0), 'ThumbHeigth': int(p['Height'] or 0)}
                                for p in pics],
            'EditPermissions': can, 'Status': 1, 'Title': a['Title'], 'ShareUrl': BASE + '/share/groupactivity/%d' % a['id']}

def to_ms(v):
    for fmt in ('%Y-%m-%d %H:%M:%S', '%Y-%m-%d %H:%M', '%Y-%m-%d', '%Y/%m/%d %H:%M'):
        try:
            return int(time.mktime(time.strptime(v, fmt)) * 1000)
        except (ValueError, TypeError):
            pass
    return int(v) if str(v).isdigit() else None

@api('GroupActivity/PublishGroupActivity', phone=True)
def ga_publish(r):
    text_required(r.s('Title'))
    a = get('gacts', r.i('ActivityId')) if r.i('ActivityId') else None
    if a:
        if gact_out(a, r)['EditPermissions'] is False:
            raise Fail('没有权限')
    else:
        group_need(r, r.i('GroupId'), member=True)
        a = add('gacts', GroupId=r.i('GroupId'), UserId=r.uid, PublishTime=now(), Enrolls=[])
    for k in ('Image', 'BeginTime', 'EndTime', 'Address', 'Detail', 'DetailImages', 'Title', 'ApplyBeginDate', 'ApplyEndDate'):
        a[k] = r.s(k)
    a.update(IsNeedPhone=r.b('IsNeedPhone'), LimitCount=r.i('LimitCount'))
    if not r.i('ActivityId'):
        for m in get('groups', a['GroupId'])['Members']:
            if int(m) != r.uid:
                act_notice(int(m), r, '发布了群活动：' + a['Title'], a)
    return gact_out(a, r)

def act_notice(uid, r, title, a):
    notify(uid, 103, 'jz_active', userId=r.uid, userName=r.user['UserName'], userFace=r.user.get('UserFace', ''), title=title,
           actionId=a['id'], actionName=a.get('Title', ''))

@api('GroupActivity/GetGroupActivityDetail')
def ga_detail(r):
    return gact_out(need('gacts', r.i('ActivityId'), '活动'), r)

@api('GroupActivity/DeleteGroupActivity', login=True)
def ga_delete(r):
    a = need('gacts', r.i('ActivityId'), '活动')
    if not gact_out(a, r)['DeletePermissions']:
        raise Fail('没有权限')
    del D['gacts'][a['id']]
    return result(1, '删除成功')

@api('GroupActivity/GetGroupActivityList')
def ga_list(r):
    gids = [g['id'] for g in team_groups(r.i('TeamId'))] if r.i('TeamId') else [r.i('GroupId')]
    lst = [a for a in rows('gacts') if (a['GroupId'] in gids or not r.i('GroupId') and not r.i('TeamId'))
           and (not r.i('UserId') or a['UserId'] == r.i('UserId'))]
    return {'List': [gact_out(a, r) for a in page(lst, r.i('Start'))], 'PageSize': PAGE, 'TotalCount': len(lst),
            'MaxActivityId': max([a['id'] for a in lst] or [0])}

@api('GroupActivity/EnrollGroupActivity', login=True)
def ga_enroll(r):
    a = need('gacts', r.i('ActivityId'), '活动')
    if any(e['UserId'] == r.uid for e in a['Enrolls']):
        raise Fail('您已经报名了')
    if gact_out(a, r)['ActivityStatus'] == 2:
        raise Fail('活动已结束')
    if a['IsNeedPhone'] and not valid_phone(r.s('PhoneNumber')):
        raise Fail('请填写正确的手机号')
    n = max(1, r.i('JoinCount', 1))
    if a['LimitCount'] and sum(e['JoinCount'] for e in a['Enrolls']) + n > a['LimitCount']:
        raise Fail('报名人数已满')
    a['Enrolls'].append({'EnrollId': len(a['Enrolls']) + 1, 'UserId': r.uid, 'JoinCount': n, 'PhoneNumber': r.s('PhoneNumber'),
                         'EnrollTime': now()})
    if a['UserId'] != r.uid:
        act_notice(a['UserId'], r, '报名了你的活动：' + a.get('Title', ''), a)
    return result(1, '报名成功')

@api('GroupActivity/CancelEnrollGroupActivity', login=True)
def ga_cancel(r):
    a = need('gacts', r.i('ActivityId'), '活动')
    if not any(e['UserId'] == r.uid for e in a['Enrolls']):
        raise Fail('您还没有报名')
    a['Enrolls'] = [e for e in a['Enrolls'] if e['UserId'] != r.uid]
    return result(1, '已取消报名')

@api('GroupActivity/GetEnrollUserList')
def ga_enrolls(r):
    a = need('gacts', r.i('ActivityId'), '活动')
    return {'PageSize': PAGE, 'TotalCount': len(a['Enrolls']), 'IsJoined': any(e['UserId'] == r.uid for e in a['Enrolls']),
            'List': [enroll_out(e, a['id']) for e in page(a['Enrolls'], r.i('Start'))]}

def dyn_out(d, r):
    g = get('groups', d['GroupId']) or {'Members': {}, 'GroupName': '', 'TribeId': ''}
    return {'DynamicId': d['id'], 'GroupId': d['GroupId'], 'GroupName': g['GroupName'], 'baseId': d['id'], 'UserIsJoined': role(g, d['UserId']) >= 0,
            'TribeId': g['TribeId'], 'IsJoinedGroup': role(g, r.uid) >= 0, 'ActionType': 1, 'SourceType': src(d['UserId']), 'CommentId': 0,
            'Detail': d['Detail'], 'IsHaveImage': bool(d['Images']), 'PublishTime': d['PublishTime'], 'State': 1,
            'IsPraise': bool(r.uid and r.uid in d['Praises']), 'PraiseCount': len(d['Praises']),
            'CommentCount': len(rows('dcomments', DynamicId=d['id'])), 'ClickCount': d.get('ClickCount', 0),
            'DeletePermissions': r.uid == d['UserId'] or role(g, r.uid) >= 1, 'RelayPermissions': True, 'LinkUrl': '', 'LinkTitle': '',
            'LinkImageUrl': img_obj((d['Images'] or [''])[0])['ImageUrl'], 'ImageList': [img_obj(x) for x in d['Images']],
            'PraiseList': [brief(u, SourceType=src(u), PraiseTime=str(t)) for u, t in reversed(d['PraiseLog'])], **brief(d['UserId'])}

@api('GroupDynamic/GetGroupDynamicList')
def gd_list(r):
    if r.i('GroupId'):
        gids = [r.i('GroupId')]
    elif r.i('TeamId'):
        gids = [g['id'] for g in rows('groups', TeamId=r.i('TeamId'))]
    else:
        gids = [g['id'] for g in my_groups(r.uid)] if r.uid else list(D['groups'])
    lst = [d for d in rows('dynamics') if d['GroupId'] in gids and (not r.i('UserId') or d['UserId'] == r.i('UserId'))]
    g = get('groups', r.i('GroupId'))
    return {'IsJoined': bool(g and role(g, r.uid) >= 0), 'List': [dyn_out(d, r) for d in page(lst, r.i('Start'))],
            'MaxGroupDynamicId': max([d['id'] for d in lst] or [0]), 'PageSize': PAGE, 'TotalCount': len(lst), 'Status': 1, 'Message': ''}

@api('GroupDynamic/GetGroupDynamicDetail')
def gd_detail(r):
    d = need('dynamics', r.i('DynamicId'), '动态')
    d['ClickCount'] = d.get('ClickCount', 0) + 1
    return dyn_out(d, r)

def img_obj(x):
    """A stored picture (its url, or {ImageUrl, Width, Height}) as the app's image entity."""
    x = x if isinstance(x, dict) else {'ImageUrl': x}
    w, h = (x['Width'], x['Height']) if x.get('Width') else file_size(x['ImageUrl'])
    return {'ImageUrl': x['ImageUrl'], 'BigImageUrl': x['ImageUrl'], 'ThumbImageUrl': x['ImageUrl'], 'Width': w, 'Height': h}

def dcomment_out(c):
    q = get('dcomments', c.get('ReplyCommentId')) or {}
    return brief(c['UserId'], ReplyUserId=q.get('UserId', 0), ReplyUserName=U(q.get('UserId')).get('UserName', ''), CommentId=c['id'],
                 DynamicId=c['DynamicId'], GroupId=c['GroupId'], CommentDetail=c['CommentDetail'], CommentTime=c['CommentTime'],
                 SourceType=src(c['UserId']), ReplySourceType=src(q['UserId']) if q else 0)

@api('GroupDynamic/GetGroupDynamicCommentList')
def gd_comments(r):
    lst = rows('dcomments', rev=False, DynamicId=r.i('DynamicId'))
    return {'List': [dcomment_out(c) for c in page(lst, r.i('Start'))], 'PageSize': PAGE, 'TotalCount': len(lst)}

@api('GroupDynamic/CommentGroupDynamic', login=True)
def gd_comment(r):
    d = need('dynamics', r.i('DynamicId'), '动态')
    text_required(r.s('Content'))
    c = add('dcomments', DynamicId=d['id'], GroupId=d['GroupId'], UserId=r.uid, CommentDetail=r.s('Content'),
            ReplyCommentId=r.i('CommentId'), CommentTime=now())
    return result(1, '评论成功', CommentId=c['id'])

@api('GroupDynamic/DeleteGroupDynamic', login=True)
def gd_delete(r):
    d = need('dynamics', r.i('DynamicId'), '动态')
    if not dyn_out(d, r)['DeletePermissions']:
        raise Fail('没有权限')
    del D['dynamics'][d['id']]
    return result(1, '删除成功')

@api('GroupDynamic/PublishGroupDynamic', phone=True)
def gd_publish(r):
    g = group_need(r, r.i('GroupId'), member=True)
    text_required(r.s('Content'), r.s('Images'))
    # Images comes as "[img=w,h]url[/img]..." (PostGroupDynamic); plain comma-separated urls are taken too
    tags = re.findall(r'\[img=(\d+),(\d+)\](.*?)\[/img\]', r.s('Images'))
    pics = [dict(ImageUrl=u, Width=int(w), Height=int(h)) for w, h, u in tags] or [p.split('|')[0] for p in r.s('Images').split(',') if p]
    d = add('dynamics', GroupId=g['id'], UserId=r.uid, Detail=r.s('Content'), Images=pics,
            PublishTime=now(), Praises=[], PraiseLog=[], ClickCount=0)
    return result(1, '发布成功', DynamicId=d['id'])

FILE_KINDS = ((1, 'jpg jpeg png gif bmp'), (2, 'doc docx xls xlsx ppt pptx pdf txt'), (3, 'mp3 mp4 avi mov amr wav'))

def file_out(f, r):
    g = get('groups', f['GroupId']) or {'Members': {}}
    ext = f['FileName'].rsplit('.', 1)[-1].lower() if '.' in f['FileName'] else ''
    url = BASE + '/files/' + f['Path']
    return {'FileId': f['id'], 'FileType': next((k for k, e in FILE_KINDS if ext in e.split()), 4), 'FileName': f['FileName'],
            'FileSize': f['FileSize'], 'DeletePermissions': r.uid == f['UserId'] or role(g, r.uid) >= 1, 'GroupId': f['GroupId'],
            'ShareUrl': url, 'DownloadUrl': url, 'FileMd5': f['FileMd5'], 'ThumbUrl': url if ext in FILE_KINDS[0][1] else '',
            'GroupName': g.get('GroupName', ''), 'GroupImage': g.get('GroupImage', ''), 'UploadTime': f['UploadTime'], 'FileExtension': ext,
            **brief(f['UserId'])}

@api('GroupFile/CreateGroupFile', login=True)
def gf_create(r):
    g = group_need(r, r.i('GroupId'), member=True)
    try:
        infos = json.loads(r.s('FilesInfo') or '[]')
    except ValueError:
        raise Fail('文件信息有误')
    out = []
    for info in infos:
        md5, name = str(info.get('FileMd5', '')).lower(), info.get('FileName', 'file')
        done = [f for f in D['files'].values() if f['FileMd5'] == md5 and f['Done']]
        f = next((f for f in D['files'].values() if f['FileMd5'] == md5 and f['GroupId'] == g['id'] and f['UserId'] == r.uid
                  and not f['Done']), None)
        if f is None:
            ext = name.rsplit('.', 1)[-1].lower() if '.' in name else 'bin'
            f = add('files', GroupId=g['id'], UserId=r.uid, FileName=name, FileSize=int(info.get('FileSize', 0)), FileMd5=md5,
                    Path='g%s.%s' % (md5, re.sub(r'\W', '', ext) or 'bin'), Done=bool(done), UploadTime=now())
        out.append({'FileId': f['id'], 'DownloadUrl': BASE + '/files/' + f['Path'], 'FileName': name, 'FileSize': f['FileSize'],
                    'FileStatus': 1 if f['Done'] else 0, 'FileMd5': md5, 'Message': '秒传成功' if f['Done'] else ''})
    return {'List': out}

@api('GroupFile/UploadGroupFile', login=True)
def gf_upload(r):
    f = need('files', r.i('FileId'), '文件')
    if f['Done']:
        raise Fail('文件已上传完成', 2)
    data = b64(urllib.parse.unquote(r.s('Base64Data')))   # the app URL-encodes the base64 text
    if r.s('SegmentMd5') and hashlib.md5(data).hexdigest() != r.s('SegmentMd5').lower():
        raise Fail('分片校验失败')
    path = os.path.join(FILES, f['Path'] + '.part')
    size = os.path.getsize(path) if os.path.exists(path) else 0
    if r.i('Offset') > size:
        raise Fail('偏移量有误')
    with open(path, 'r+b' if size else 'wb') as fh:
        fh.seek(r.i('Offset'))
        fh.write(data)
        fh.truncate()
    if r.b('IsEnd'):
        body = open(path, 'rb').read()
        if f['FileMd5'] and hashlib.md5(body).hexdigest() != f['FileMd5']:
            os.remove(path)
            raise Fail('文件校验失败，请重新上传')
        os.replace(path, os.path.join(FILES, f['Path']))
        f.update(Done=True, FileSize=len(body), UploadTime=now())
        raise Fail('文件上传完成', 2)
    return str(r.i('Offset') + len(data))   # the app reads Data as a string: the offset now stored

@api('GroupFile/GetGroupFileList')
def gf_list(r):
    g = need('groups', r.i('GroupId'), '群')
    kw = r.s('Keyword').strip()
    lst = [file_out(f, r) for f in rows('files', GroupId=g['id']) if f['Done'] and (not kw or kw in f['FileName'])
           and (not r.i('UserId') or f['UserId'] == r.i('UserId'))]
    lst = [x for x in lst if not r.i('FileType') or x['FileType'] == r.i('FileType')]
    return {'GroupId': g['id'], 'GroupImage': g.get('GroupImage', ''), 'GroupName': g['GroupName'], 'PageSize': PAGE,
            'List': page(lst, r.i('Start'))}

@api('GroupFile/DeleteGroupFile', login=True)
def gf_delete(r):
    f = need('files', r.i('FileId'), '文件')
    if not file_out(f, r)['DeletePermissions']:
        raise Fail('没有权限')
    del D['files'][f['id']]
    return result(1, '删除成功')

def team_groups(tid):
    kids = [t['id'] for t in rows('teams', ParentId=tid)]
    return [g for g in rows('groups') if g.get('TeamId') == tid and g.get('GroupStatus', 1) == 1] + sum((team_groups(k) for k in kids), [])

@api('Team/GetTeamList')
def team_list(r):
    out = []
    for t in page(rows('teams', rev=False, ParentId=r.i('TeamId')), r.i('Start')):
        gs = team_groups(t['id'])
        col = t.get('Color', {'R': 51, 'G': 51, 'B': 51})
        out.append({'Id': t['id'], 'Title': t['Title'], 'ImageUrl': t.get('ImageUrl', ''), 'TitleColor': col, 'Summary': t.get('Summary', ''),
                    'SummaryColor': col, 'GroupCount': len(gs), 'MemberCount': sum(len(g['Members']) for g in gs),
                    'ActionCount': sum(len(rows('dynamics', GroupId=g['id'])) for g in gs),
                    'LinkType': 2 if rows('teams', ParentId=t['id']) else 1, 'NightTitleColor': col, 'NightSummaryColor': col})
    return {'List': out, 'PageSize': PAGE}

@api('Team/GetGroupList')
def team_groups_api(r):
    return {'List': [group_item(g, r) for g in page(team_groups(r.i('TeamId')), r.i('Start'))], 'PageSize': PAGE}

@api('Team/GetTeamContentMaxId')
def team_max(r):
    return max_ids([g['id'] for g in team_groups(r.i('TeamId'))])


# ---------------------------------------------------------------- Chat, Contact, Message, Pay
def by_accid(accid):
    return next((u for u in D['users'].values() if u['IMAccount'] == accid), None)

@api('Chat/GetCSAccid')
def chat_cs(r):
    cs = [u for u in rows('users', rev=False, UserType=9)]
    if not cs:
        raise Fail('暂无客服')
    c = cs[(r.i('CSID') or 1) % len(cs)]
    return {'NeteaseId': c['IMAccount'], 'CSAccid': c['id'], 'CSIsOnline': True, 'IsAllOffline': False, 'Tips': '客服在线', 'Color': '#333333'}

@api('Chat/BlockedUser', login=True)
def chat_block(r):
    u = by_accid(r.s('BlockNeteaseId'))
    if not u:
        raise Fail('用户不存在')
    on = toggle(r.user['Blocked'], u['IMAccount'], r.b('IsBlack'))
    r.p['userid'] = u['id']
    return dict(user_home(r), ResultMessage='已加入黑名单' if on else '已移出黑名单')

def local_msgs(r, kind):
    return [m for m in rows('localmsgs', key=lambda m: m.get('SendTime', 0)) if m.get('MessageType', 0) == kind and m.get('UserId', 0) in (0, r.uid)]

@api('Chat/GetLocalAccountList')
def chat_accounts(r):
    out = []
    for kind in sorted({m.get('MessageType', 0) for m in D['localmsgs'].values()}):
        m = (local_msgs(r, kind) or [None])[0]
        if m:
            out.append({'LocalAccount': 'wa_local_%d' % kind, 'Message': m.get('Title') or m.get('Content', ''), 'MessageDate': m.get('SendTime', 0)})
    return {'List': out}

@api('Chat/GetLocalMessageList')
def chat_local(r):
    lst = local_msgs(r, r.i('MessageType'))
    return {'List': [{k: m.get(k, '') for k in ('Title', 'ImageUrl', 'Content', 'LinkUrl')} | {'ContentType': m.get('ContentType', 0),
                                                                                          'SendTime': m.get('SendTime', 0)}
                     for m in page(lst, r.i('Start'))], 'Pagesize': PAGE}

def contacts(u):
    ids_ = list(u.get('Follows', [])) + fans(u['id']) + [int(x) for g in my_groups(u['id']) for x in g['Members']]
    seen = []
    for i in ids_:
        if i != u['id'] and i not in seen and i not in u.get('DelContacts', []) and U(i):
            seen.append(i)
    return seen

@api('Contact/GetContactList', login=True)
def contact_list(r):
    g = get('groups', r.i('GroupId'))
    out = []
    for i in contacts(r.user):
        n = U(i)['UserName']
        out.append(brief(i, Pyszm=n[:1].upper() if n[:1].isascii() and n[:1].isalpha() else '#', NeteaseId=U(i)['IMAccount'],
                         IsJoinGroup=bool(g and role(g, i) >= 0), isTitle=False, isSelected=False))
    out.sort(key=lambda c: (c['Pyszm'] == '#', c['Pyszm'], c['UserName']))
    return {'List': out, 'PageSize': len(out)}

@api('Contact/DeleteContact', login=True)
def contact_delete(r):
    toggle(r.user['DelContacts'], r.i('ContactUserId'), True)
    toggle(r.user['Follows'], r.i('ContactUserId'), False)
    return result(1, '删除成功')

@api('Message/GetSendMessageStatus', login=True)
def msg_status(r):
    out = []
    for acc in re.split(r'[,\s]+', r.s('NeteaseIds').strip('[]').replace('"', '')):
        u = by_accid(acc) or (D['users'].get(int(acc)) if acc.isdigit() else None)   # the share sends user ids, the chat IM accounts
        code, msg = (0, '') if u and r.user['IMAccount'] not in u.get('Blocked', []) else (2, '对方已拒收您的消息') if u else (1, '用户不存在')
        out.append({'NeteaseId': u['IMAccount'] if u else acc, 'ResultCode': code, 'ResultMessage': msg})
    return {'IsForbid': bool(r.user.get('Forbid')), 'IsShowUserInfo': True, 'List': [o for o in out if o['NeteaseId']]}

@api('Message/GetNewestMessageStatus', login=True)
def msg_newest(r):
    return {'ReplyCount': len(interactions(r.uid, False)), 'AtCount': len(user_at_list(r)['List']),
            'PraiseCount': len(user_praise_list(r)['List'])}

@api('Pay/WxPayOrder', 'Pay/AliPayOrder', login=True)
def pay_order(r):
    if not r.s('OrderId'):
        raise Fail('订单不存在')
    nonce, sign = hashlib.md5(os.urandom(8)).hexdigest(), hashlib.md5((r.s('OrderId') + r.s('Sign')).encode()).hexdigest().upper()
    if r.path_key.endswith('wxpayorder'):
        return {'Appid': APP.get('WxAppId', 'wx-app'), 'PartnerId': 0, 'PrepayId': 'prepay' + r.s('OrderId'), 'NonceStr': nonce,
                'Package': 'Sign=WXPay', 'OutTradeNo': r.s('OrderId'), 'Sign': sign, 'Timestamp': int(time.time())}
    return {'Service': 'mobile.securitypay.pay', 'Subject': '订单' + r.s('OrderId'), 'Body': '订单' + r.s('OrderId'), 'ItBPay': '30m',
            'OutTradeNo': r.s('OrderId'), 'InputCharset': 'utf-8', 'SignType': 'RSA', 'Sign': sign, 'PaymentType': '1', 'TotalFee': '0.01'}


# ---------------------------------------------------------------- old webapi (/webapi/api/<type>/<Name>, status 200)
OLD = {}

def old(*paths, login=False):
    def deco(fn):
        for p in paths:
            OLD[p.lower()] = (fn, login)
        return fn
    return deco

def call_old(path, params, auth):
    key = '/'.join(path.strip('/').split('/')[-2:]).lower()
    if key not in OLD:
        return {'status': 404, 'msg': '接口不存在: ' + path}
    fn, login = OLD[key]
    with LOCK:
        r = Req(params, auth)
        r.path_key = key
        if login and not r.user:
            return {'status': 401, 'msg': '请先登录'}
        try:
            out = fn(r)
            if isinstance(out, list):
                out = {'list': out, 'count': len(out)}
            return dict({'status': 200, 'msg': ''}, **out)
        except Fail as e:
            return {'status': 500 if e.status == 1000 else e.status, 'msg': str(e)}

def opage(r, lst):
    return {'list': page(lst, r.i('start'), r.i('size') or PAGE), 'count': len(lst)}

def ofav(r, kind, i):
    return i in (r.user or {}).get('Favs', {}).get(str(kind), [])

def day(ms):
    return time.strftime('%Y-%m-%d %H:%M', time.localtime(ms / 1000))

@old('system/GetToken')
def o_token(r):
    t = sys_token(r)
    return {'tokenName': t['TokenName'], 'tokenValue': t['TokenValue'],
            'time': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(t['Time'] / 1000)), 'isBanVersion': False,
            'lastSuppertVersion': t['LowerestVersionCode'], 'appVersionCode': t['AppVersionCode'], 'updateLog': t['UpdateLog'],
            'downloadUrl': t['DownloadUrl'], 'ad': o_token_ad()}

def o_token_ad():
    a = token_ad()
    return a and {'imageUrl': a['ImagePath'], 'linkUrl': a['Url'], 'isCanJump': a['IsSkip'], 'showTime': a['Remain'],
                  'beginTime': day(a['BeginDate']), 'endTime': day(a['EndDate'])}

@old('system/GetEnums')
def o_enums(r):
    return {'list': APP.get('Enums', {})}

@old('system/Feedback', 'push/UpdateBDPush')
def o_feedback(r):
    if r.path_key == 'push/updatebdpush':
        if r.user:
            r.user['Push'] = [1, r.s('channelId') or r.s('bDChannelId')]
        return {'msg': 'ok'}
    text_required(r.s('content'))
    add('feedback', Kind='feedback', UserId=r.uid or 0, Content=r.s('content'), Time=now())
    return {'msg': '感谢您的反馈'}

# bars (groups) and their chats
@old('group/GetGroupTypeList')
def o_group_types(r):
    return [{'type': t['id'], 'name': t['TypeName'], 'subType': [{'type': x['id'], 'name': x['TypeName']} for x in rows('grouptypes', rev=False, ParentId=t['id'])]}
            for t in rows('grouptypes', rev=False, ParentId=0)]

@old('group/NewGroup', login=True)
def o_group_new(r):
    r.p.update(groupname=r.s('title'), grouptype=r.i('type'), intro=r.s('intro'))
    if r.s('encodeData'):
        r.p['groupimage'] = upload(r.s('encodeData'))['Url']
    return {'id': grp_create(r)['GroupId']}

def o_groups(r, lst):
    return opage(r, [old_group(g) for g in lst if g.get('GroupStatus', 1) == 1])

@old('group/GetGroupList', 'group/Search', 'group/GetTopGroup', 'group/GetGroupInfo', 'group/GetGroupCount')
def o_group_list(r):
    kw, t = (r.s('keyWorlds') or r.s('keyword')).strip(), r.i('type') if r.path_key != 'group/search' else 0
    lst = [g for g in rows('groups') if (not kw or kw in g['GroupName']) and (not t or g.get('GroupType') == t)]
    if r.path_key == 'group/getgroupinfo':
        g = need('groups', r.i('id'), '吧')
        u = U(g.get('AdminUserId'))
        return dict(old_group(g), founder=u.get('UserName', ''), founderId=g.get('AdminUserId', 0), isCollect=ofav(r, 5, g['id']))
    if r.path_key == 'group/gettopgroup':
        lst.sort(key=lambda g: len(g['Members']), reverse=True)
    if r.path_key == 'group/search' and r.i('type') == 2:   # search chats instead of bars
        return opage(r, [o_chat(c, r) for c in rows('chats') if kw and kw in c['Title'] + c['Content']])
    out = o_groups(r, lst)
    return dict(out, count=len(lst)) if r.path_key != 'group/getgroupcount' else {'count': len(lst)}

@old('group/GetGroupMembers')
def o_group_members(r):
    g = need('groups', r.i('groupId'), '群')
    return opage(r, [{'userId': int(u), 'userName': U(int(u)).get('UserName', ''), 'userface': U(int(u)).get('UserFace', '')}
                     for u in g['Members']])

@old('group/SetGroupLogo', login=True)
def o_group_logo(r):
    g = group_need(r, r.i('groupId'), manager=True)
    g['GroupImage'] = upload(r.s('encodeData'))['Url']
    return {'url': g['GroupImage']}

@old('group/GetUserReplyGroupList', 'user/GetUserGroupList')
def o_user_groups(r):
    uid = r.i('userId') or r.uid
    if r.path_key == 'group/getuserreplygrouplist':
        gids = {c['GroupId'] for c in D['chats'].values() if c['UserId'] == uid}
        return o_groups(r, [g for g in rows('groups') if g['id'] in gids])
    return o_groups(r, my_groups(uid))

def o_chat(c, r):
    u = U(c['UserId'])
    return {'title': c['Title'], 'date': day(c['Date']), 'summary': c['Content'][:80], 'userface': u.get('UserFace', ''), 'chatId': c['id'],
            'isSelType': 0, 'isTop': c.get('IsTop', False), 'userId': c['UserId'], 'groupId': c['GroupId'], 'userName': u.get('UserName', ''),
            'linkObj': c.get('LinkObj', ''), 'isPraise': r.uid in c['Praises'], 'commentCount': len(rows('ccomments', ChatId=c['id'])),
            'recommendCount': len(c['Praises'])}

@old('chat/NewChat', 'chat/EditChat', login=True)
def o_chat_new(r):
    text_required(r.s('title'), r.s('content'))
    if r.path_key == 'chat/editchat':
        c = need('chats', r.i('chatId'), '话题')
        if c['UserId'] != r.uid:
            raise Fail('没有权限')
    else:
        g = group_need(r, r.i('groupId'))
        member_join(g, r.uid)
        c = add('chats', GroupId=g['id'], UserId=r.uid, Date=now(), IsTop=False, Praises=[], PraiseLog=[])
    c.update(Title=r.s('title'), Content=r.s('content'), LinkObj=r.s('linkobj'))
    return {'id': c['id']}

@old('chat/GetChatList', 'chat/GetUserChatList', 'group/GetGroupChatCount')
def o_chat_list(r):
    lst = [c for c in rows('chats') if (not r.i('groupId') or c['GroupId'] == r.i('groupId')) and (not r.i('userId') or c['UserId'] == r.i('userId'))]
    if r.path_key == 'group/getgroupchatcount':
        return {'count': len(lst)}
    lst.sort(key=lambda c: (c.get('IsTop', False), c['Date'] if r.i('order') != 1 else len(c['Praises'])), reverse=True)
    return opage(r, [o_chat(c, r) for c in lst])

@old('chat/SetChatOnTop', login=True)
def o_chat_top(r):
    c = need('chats', r.i('chatId'), '话题')
    group_need(r, c['GroupId'], manager=True)
    c['IsTop'] = r.b('isTop')
    return {'msg': '设置成功'}

@old('chat/DeleteChat', 'comment/DeleteComment', login=True)
def o_chat_delete(r):
    t, i = ('ccomments', r.i('commentId')) if r.path_key.startswith('comment') else ('chats', r.i('chatId'))
    x = need(t, i)
    g = get('groups', x.get('GroupId') or (get('chats', x.get('ChatId')) or {}).get('GroupId')) or {'Members': {}}
    if x['UserId'] != r.uid and role(g, r.uid) < 1:
        raise Fail('没有权限')
    del D[t][x['id']]
    return {'msg': '删除成功'}

@old('chat/PraiseChat', 'chat/UnPraiseChat', 'comment/PraiseComment', 'comment/UnPraiseComment', login=True)
def o_praise(r):
    x = need('ccomments', r.i('commentId')) if r.path_key.startswith('comment') else need('chats', r.i('chatId'), '话题')
    praise(x, r.uid, '/un' not in r.path_key)
    return {'count': len(x['Praises']), 'msg': '操作成功'}

@old('chat/GetPraiseChatList', 'comment/GetPraiseCommentList')
def o_praisers(r):
    x = get('ccomments', r.i('commentId')) if r.path_key.startswith('comment') else get('chats', r.i('chatId'))
    return opage(r, [{'userId': u, 'userName': U(u).get('UserName', ''), 'userface': U(u).get('UserFace', '')} for u in (x or {}).get('Praises', [])])

@old('chat/GetChatSubject')
def o_chat_subject(r):
    c = need('chats', r.i('chatId'), '话题')
    u, g = U(c['UserId']), get('groups', c['GroupId']) or {}
    return {'title': c['Title'], 'name': u.get('UserName', ''), 'content': c['Content'], 'linkObj': c.get('LinkObj', ''), 'date': day(c['Date']),
            'chatId': c['id'], 'userId': c['UserId'], 'commentCount': len(rows('ccomments', ChatId=c['id'])), 'isParise': r.uid in c['Praises'],
            'isCollect': ofav(r, 6, c['id']), 'groupTitle': g.get('GroupName', ''), 'userface': u.get('UserFace', '')}

@old('comment/NewComment', login=True)
def o_comment_new(r):
    c = need('chats', r.i('chatId'), '话题')
    text_required(r.s('content'))
    x = add('ccomments', ChatId=c['id'], UserId=r.uid, Content=r.s('content'), LinkObj=r.s('linkobj'), Time=now(), Praises=[], PraiseLog=[])
    return {'id': x['id']}

@old('comment/GetChatCommentList')
def o_comments(r):
    return opage(r, [{'userface': U(x['UserId']).get('UserFace', ''), 'userId': x['UserId'], 'name': U(x['UserId']).get('UserName', ''),
                      'content': x['Content'], 'time': day(x['Time']), 'praiseCount': len(x['Praises']), 'isPraise': r.uid in x['Praises'],
                      'commentId': x['id']} for x in rows('ccomments', rev=False, ChatId=r.i('chatId'))])

# designers, users, follows
def o_designer(u):
    arts = [a for a in rows('articles') if a.get('UserId') == u['id']]
    return {'name': u['UserName'], 'userface': u['UserFace'], 'isSelType': 0, 'pinYin': u['UserName'], 'pinYinHeads': u['UserName'][:1].upper(),
            'articleCount': len(arts), 'picList': [a.get('ImageUrl', '') for a in arts[:3]], 'userId': u['id'], 'about': u.get('UserDesc', ''),
            'keyWord': u.get('Offer', '')}

@old('designer/GetDesignerList', 'designer/GetRecommandList')
def o_designers(r):
    return opage(r, [o_designer(u) for u in rows('users', rev=False, UserType=1)])

@old('designer/GetDesignerAbout')
def o_designer_about(r):
    u = U(r.i('userId'))
    if not u:
        raise Fail('用户不存在')
    return {'userName': u['UserName'], 'phone': u.get('Phone', ''), 'address': u.get('Address', ''), 'followCount': len(u['Follows']),
            'fansCount': len(fans(u['id'])), 'userFace': u['UserFace'], 'about': u.get('UserDesc', ''), 'isCollect': ofav(r, 3, u['id']),
            'isFollow': u['id'] in (r.user or {}).get('Follows', []), 'validDate': '', 'userId': u['id']}

@old('user/GetUserSocialInfo')
def o_social(r):
    u = U(r.i('userId'))
    if not u:
        raise Fail('用户不存在')
    return {'userName': u['UserName'], 'followerCount': len(fans(u['id'])), 'followedUserCount': len(u['Follows']),
            'isFollow': u['id'] in (r.user or {}).get('Follows', [])}

@old('social/FollowUser', login=True)
def o_follow(r):
    if not U(r.i('followId')) or r.i('followId') == r.uid:
        raise Fail('不能关注该用户')
    on = toggle(r.user['Follows'], r.i('followId'), r.b('follow', True))
    return {'msg': '关注成功' if on else '已取消关注'}

@old('social/GetFollowedUserList', 'social/GetFollowerList')
def o_follows(r):
    uid = r.i('userId') or r.uid
    lst = U(uid).get('Follows', []) if r.path_key.endswith('followeduserlist') else fans(uid)
    return opage(r, [{'userId': i, 'userName': U(i).get('UserName', ''), 'userface': U(i).get('UserFace', '')} for i in lst])

@old('user/GetUserface')
def o_userface(r):
    return {'userface': U(r.i('userId') or r.uid).get('UserFace', '')}

@old('user/IsExist')
def o_exists(r):
    return {'isExist': name_taken(r.s('userName'))}

def o_login(u):
    d = sign_in(u)
    return {'userId': u['id'], 'userName': u['UserName'], 'username': u['UserName'], 'userface': u['UserFace'], 'sessionId': d['SessionId'],
            'msg': '登录成功'}

@old('user/Register')
def o_register(r):
    name, pwd = r.s('userName').strip(), r.s('password') or r.s('passWord')
    if not name or not pwd:
        raise Fail('请输入用户名和密码')
    if name_taken(name):
        raise Fail('该用户名已被注册')
    return dict(o_login(new_user(name, '', pwd, Email=r.s('email'))), msg='注册成功')

@old('user/Login')
def o_login_name(r):
    us = [u for u in D['users'].values() if u['UserName'] == r.s('userName').strip() and u.get('Password')
          and u['Password'] == (r.s('passWord') or r.s('password'))]
    if not us:
        raise Fail('用户名或密码错误', 401)
    return o_login(us[0])

@old('user/Logout')
def o_logout(r):
    SESS.pop(r.sid or r.s('sessionId'), None)
    return {'msg': '已退出'}

@old('user/OAuthsLogin', 'user/OAuthsRegister', 'user/OAuthsBind')
def o_oauth(r):
    server, openid = r.i('oAuthServer'), r.s('openId')
    if not openid:
        raise Fail('授权信息有误')
    u = oauth_user(server, openid)
    if r.path_key == 'user/oauthsbind':
        u = next((x for x in D['users'].values() if x['UserName'] == r.s('userName') and x.get('Password') == r.s('passWord')), None)
        if not u:
            raise Fail('用户名或密码错误', 401)
        u['OAuth'].append([server, openid])
    elif r.path_key == 'user/oauthsregister' and not u:
        if name_taken(r.s('userName')) or not r.s('userName').strip():
            raise Fail('该昵称不可用', 201)
        u = new_user(r.s('userName').strip())
        u['OAuth'].append([server, openid])
    if not u:
        raise Fail('openid不存在', 201)
    return dict(o_login(u), status=1) if r.path_key == 'user/oauthsregister' else o_login(u)

@old('user/UserSign', 'user/GetUserInfo', login=True)
def o_checkin(r):
    month = [d for d in r.user['CheckIns'] if d.startswith(today()[:7])]
    if r.path_key == 'user/usersign':
        if today() in r.user['CheckIns']:
            raise Fail('今天已经签到过了', 201)
        r.user['CheckIns'].append(today())
        return {'msg': '签到成功', 'monthCheckinCount': len(month) + 1}
    return {'isCheckin': today() in r.user['CheckIns'], 'monthCheckinCount': len(month)}

# private messages
@old('message/SendPrivateMessage', login=True)
def o_pm_send(r):
    to = r.i('talkId')
    if not U(to) or to == r.uid:
        raise Fail('收信人不存在')
    text_required(r.s('content'))
    add('pmsgs', FromId=r.uid, ToId=to, Content=r.s('content'), Time=now(), Read=False)
    return {'msg': '发送成功'}

@old('message/GetPrivateMessageList', login=True)
def o_pm_list(r):
    talks = {}
    for m in rows('pmsgs', rev=False):
        if r.uid in (m['FromId'], m['ToId']):
            other = m['ToId'] if m['FromId'] == r.uid else m['FromId']
            t = talks.setdefault(other, {'talkId': other, 'talkName': U(other).get('UserName', ''), 'userface': U(other).get('UserFace', ''),
                                         'unReadCount': 0})
            t.update(content=m['Content'], sendDate=day(m['Time']), last=m['Time'])
            t['unReadCount'] += m['ToId'] == r.uid and not m['Read']
    lst = sorted(talks.values(), key=lambda t: t.pop('last'), reverse=True)
    return opage(r, lst)

@old('message/GetPrivateMessageDetailList', 'message/GetPrivateMessageDetailCount', login=True)
def o_pm_detail(r):
    other = r.i('talkId')
    lst = [m for m in rows('pmsgs') if {m['FromId'], m['ToId']} == {r.uid, other}]
    if r.path_key.endswith('count'):
        return {'count': len(lst)}
    for m in lst:
        if m['ToId'] == r.uid:
            m['Read'] = True
    return opage(r, [{'senderId': m['FromId'], 'senderName': U(m['FromId']).get('UserName', ''), 'senderUserface': U(m['FromId']).get('UserFace', ''),
                      'content': m['Content'], 'sendDate': day(m['Time']), 'messageId': m['id']} for m in lst])

def o_message(c, r):
    g, u = get('groups', c['GroupId']) or {}, U(c['UserId'])
    return {'date': day(c['Date']), 'userName': u.get('UserName', ''), 'userface': u.get('UserFace', ''), 'relateUserName': r.user['UserName'],
            'relateUserId': r.uid, 'relateUserFace': r.user['UserFace'], 'action': 1, 'chatId': c['id'], 'chatTitle': c['Title'],
            'chatDetail': c['Content'][:80], 'groupId': c['GroupId'], 'groupTitle': g.get('GroupName', '')}

def o_feeds(r):
    follow = [c for c in rows('chats') if c['UserId'] in r.user['Follows']]
    gids = [g['id'] for g in my_groups(r.uid)]
    return follow, [c for c in rows('chats') if c['GroupId'] in gids and c['UserId'] != r.uid]

@old('message/GetFollowedUserActivitiList', 'message/GetMyGroupActivityList', login=True)
def o_feed(r):
    follow, groups = o_feeds(r)
    return opage(r, [o_message(c, r) for c in (follow if 'followed' in r.path_key else groups)])

@old('message/GetMessageCount', login=True)
def o_counts(r):
    seen = r.user.setdefault('FeedSeen', 0)
    follow, groups = o_feeds(r)
    return {'myGroupMessageCount': sum(c['Date'] > seen for c in groups), 'followedUserMessageCount': sum(c['Date'] > seen for c in follow),
            'privateMessageCount': sum(m['ToId'] == r.uid and not m['Read'] for m in D['pmsgs'].values())}

# promotions (activities), articles, albums, ads, favourites
def o_promo(a, r):
    e = next((e for e in a.get('Enrolls', []) if e['UserId'] == r.uid), None)
    return {'isEnrollment': e is not None, 'id': a['id'], 'imageUrl': a.get('ImageUrl', ''), 'subject': a['Title'],
            'gatherDate': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(a.get('BeginTime', 0) / 1000)), 'enrollmentId': e['EnrollId'] if e else 0, 'enrollCount': len(a.get('Enrolls', [])),
            'isSelType': 0, 'activityTime': day(a.get('BeginTime', 0)), 'isCollect': promo_fav(r, a['id']), 'bbsId': a['id']}

def promo_fav(r, i):   # a promotion is collected as 4 (favourites), 7 (its page) or 8 (a business one's page)
    return any(ofav(r, k, i) for k in (4, 7, 8))

@old('activity/GetPromotionList', 'activity/GetBusinessPromotionList')
def o_promos(r):
    biz = r.path_key.endswith('businesspromotionlist')
    return opage(r, [o_promo(a, r) for a in rows('activities') if bool(a.get('Business')) == biz])

@old('activity/GetPromotionDetail')
def o_promo_detail(r):
    a = need('activities', r.i('id'), '活动')
    return {'title': a['Title'], 'isCollect': promo_fav(r, a['id']), 'commonId': a['id'], 'endDate': day(a.get('EndTime', 0)),
            'description': a.get('Detail', '')}

@old('activity/SubmitPromotionEnrollment')
def o_enroll(r):
    a = need('activities', r.i('activeId') or r.i('id'), '活动')
    if not r.s('userName').strip() or not valid_phone(r.s('phone')):
        raise Fail('请填写姓名和正确的手机号')
    if now() > a.get('EndTime', now() + 1):
        raise Fail('活动已结束')
    e = {'EnrollId': len(a.setdefault('Enrolls', [])) + 1, 'UserId': r.uid or 0, 'Name': r.s('userName'), 'Phone': r.s('phone'),
         'Project': r.s('projectName'), 'EnrollTime': now()}
    a['Enrolls'].append(e)
    if r.uid:
        a.setdefault('JoinStates', {})[str(r.uid)] = 0
    return {'msg': '报名成功', 'applyNo': 10000 + a['id'] * 100 + e['EnrollId']}

@old('activity/GetEnrollmentList', login=True)
def o_enrollments(r):
    return [{'id': a['id'], 'enrollmentId': e['EnrollId'], 'subject': a['Title'], 'gatherDate': day(a.get('BeginTime', 0))}
            for a in rows('activities') for e in a.get('Enrolls', []) if e['UserId'] == r.uid]

def o_article(a):
    u = U(a.get('UserId'))
    return {'picList': [a.get('ImageUrl', '')] + imgs(a.get('Detail'))[:2], 'bbsId': a['id'], 'title': a['Title'],
            'summary': re.sub(r'<[^>]+>', '', a.get('Detail', ''))[:80], 'userface': u.get('UserFace', ''), 'userName': u.get('UserName', ''),
            'houseType': a.get('CaseType', 0), 'isSelType': 0, 'isRecommend': a.get('CasePlace', 0) > 0, 'styleName': a.get('CaseStyleTag', ''),
            'userId': a.get('UserId', 0)}

@old('article/GetArticleList', 'article/GetArticleIndex')
def o_articles(r):
    want = {k: r.i(k) for k in ('process', 'style', 'square') if r.i(k) > 0}
    return opage(r, [o_article(a) for a in rows('articles') if (not r.i('userId') or a.get('UserId') == r.i('userId'))
                     and all(a.get('Old', {}).get(k) == v for k, v in want.items())])

@old('article/GetChooseList')
def o_featured(r):
    n = r.i('size') or 5
    return {'articleList': [o_article(a) for a in rows('articles') if a.get('CasePlace')][:n],
            'chatList': [o_chat(c, r) for c in sorted(rows('chats'), key=lambda c: len(c['Praises']), reverse=True)[:n]]}

@old('article/GetArticleSubject')
def o_article_subject(r):
    a = need('articles', r.i('id'), '文章')
    u = U(a.get('UserId'))
    return {'isCollect': ofav(r, 1, a['id']), 'userName': u.get('UserName', ''), 'userHead': u.get('UserFace', ''), 'subject': a['Title'],
            'detail': a.get('Detail', ''), 'date': day(a['PostTime']), 'imageUrl': a.get('ImageUrl', ''), 'userId': a.get('UserId', 0),
            'id': a['id'], 'houseType': a.get('CaseType', 0)}

@old('article/ReplyArticle', login=True)
def o_article_reply(r):
    r.p.update(articleid=r.i('bbsId') or r.i('id'), commentid=0)
    return {'id': wa_reply(r)['ReplyId']}

@old('article/GetUserArticleReplyList')
def o_article_replies(r):
    lst = rows('areplies', rev=not r.b('isAsc', True), ArticleId=r.i('bbsId'))
    return opage(r, [{'imageUrl': (imgs(x['Detail']) or [''])[0], 'userFace': U(x['UserId']).get('UserFace', ''), 'date': day(x['PostTime']),
                      'userId': x['UserId'], 'userName': U(x['UserId']).get('UserName', ''), 'detail': x['Detail']}
                     for x in lst if not r.i('userId') or x['UserId'] == r.i('userId')])

def o_album(p, r):
    return {'userId': p.get('UserId', 0), 'userName': U(p.get('UserId')).get('UserName', ''), 'imageUrl': p['ImageUrl'], 'id': p['id'],
            'name': p.get('Title', ''), 'thumbImageUrl': p['ImageUrl'], 'isCollect': ofav(r, 2, p['id']), 'isSelType': 0}

@old('photo/GetAlbumList', 'photo/GetAuthorAlbum')
def o_albums(r):
    want = [t for t in (r.i('style'), r.i('space'), r.i('grade')) if t > 0]
    return opage(r, [o_album(p, r) for p in rows('photos') if (not r.i('userId') or p.get('UserId') == r.i('userId'))
                     and all(t in p.get('TagIds', []) for t in want)])

@old('photo/UploadArticleImage', 'photo/UploadUserFace', 'decoration/UploadChatImage', login=True)
def o_upload(r):
    url = upload(r.s('encodeData') or r.s('encodeDatas'))['Url']
    if r.path_key == 'photo/uploaduserface':
        r.user['UserFace'] = url
    return {'url': url, 'StatusCode': 1, 'List': [url]}

@old('ad/GetAds')
def o_ads(r):
    return [{'GroupId': 0, 'imageUrl': a['ImagePath'], 'linkUrl': a.get('Url', ''), 'isCase': False, 'UserFace': '', 'linkType': 1}
            for a in rows('ads', rev=False, Place='old')]

FAV_TABLES = {1: ('articles', o_article), 2: ('photos', o_album), 3: ('users', o_designer), 5: ('groups', old_group), 6: ('chats', o_chat),
              4: ('activities', o_promo), 7: ('activities', o_promo), 8: ('activities', o_promo)}

@old('favorite/AddFavorite', 'favorite/DeleteFavorite', 'favorite/BatDeleteFavorite', 'favorite/BatAddFavorite', login=True)
def o_fav_edit(r):
    kind = r.i('collectType')
    if kind not in FAV_TABLES:
        raise Fail('收藏类型有误')
    favs = r.user.setdefault('Favs', {}).setdefault(str(kind), [])
    for i in ids(r.s('collectIds') or r.s('collectId')):
        if get(FAV_TABLES[kind][0], i):
            toggle(favs, i, 'add' in r.path_key)
    return {'msg': '操作成功'}

@old('favorite/GetFavoriteList', login=True)
def o_fav_list(r):
    kind = r.i('collectType')
    t, fn = FAV_TABLES.get(kind, ('articles', o_article))
    favs = r.user.get('Favs', {})
    got = [i for k in ((4, 7, 8) if kind == 4 else (kind,)) for i in favs.get(str(k), [])]
    items = [get(t, i) for i in reversed(sorted(set(got), key=got.index))]
    out = [(fn(x, r) if fn in (o_album, o_chat, o_promo) else fn(x)) for x in items if x]
    if kind == 4:
        return {'collectType': kind, 'promotions': [x for x in out if not get('activities', x['id']).get('Business')],
                'businessPromotion': [x for x in out if get('activities', x['id']).get('Business')]}
    return {'collectType': kind, 'list': page(out, r.i('start'), r.i('size') or PAGE)}

# bills (ids are made by the app)
def o_bill(b):
    return {k: b.get(k) for k in ('appBillId', 'billName', 'budget', 'createTime', 'editTime', 'lastTime', 'userId')}

def o_exp(e):
    return {k: e.get(k) for k in ('recordTime', 'appBillDetailId', 'billType', 'remark', 'imageUrl', 'price', 'createTime', 'editTime',
                                  'appBillId', 'userId')}

def save_bill(r, d):
    if not d.get('appBillId'):
        raise Fail('账本编号为空')
    b = D['bills'].setdefault('b' + str(d['appBillId']), {'userId': r.uid})
    if b['userId'] != r.uid:
        raise Fail('没有权限')
    b.update({k: d[k] for k in ('appBillId', 'billName', 'budget', 'createTime', 'editTime') if k in d}, lastTime=day(now()), Deleted=False)
    return b

def save_exp(r, d):
    if not d.get('appBillDetailId'):
        raise Fail('明细编号为空')
    e = D['expends'].setdefault('e' + str(d['appBillDetailId']), {'userId': r.uid, 'imageUrl': ''})
    if e['userId'] != r.uid:
        raise Fail('没有权限')
    e.update({k: d[k] for k in ('appBillDetailId', 'appBillId', 'billType', 'remark', 'price', 'recordTime', 'createTime', 'editTime') if k in d},
             Deleted=False)
    if d.get('imageData'):
        e['imageUrl'] = upload(d['imageData'])['Url']
    return e

@old('bill/AddBill', 'bill/EditBill', login=True)
def o_bill_edit(r):
    return {'list': save_bill(r, {k: r.s(k) for k in ('appBillId', 'billName', 'createTime', 'editTime')} | {'budget': r.f('budget')})['appBillId']}

@old('bill/BatEditBill', 'bill/BatEditBillDetail', login=True)
def o_bill_batch(r):
    try:
        items = json.loads(r.s('data') or '[]')
    except ValueError:
        raise Fail('数据格式有误')
    fn, out = (save_exp, o_exp) if 'detail' in r.path_key else (save_bill, o_bill)
    return [out(fn(r, d)) for d in items]

@old('bill/AddBillDetail', 'bill/EditBillDetail', login=True)
def o_exp_edit(r):
    e = save_exp(r, {k: r.s(k) for k in ('appBillDetailId', 'appBillId', 'remark', 'recordTime', 'createTime', 'editTime', 'imageData')}
                 | {'billType': r.i('billType'), 'price': r.f('price')})
    return {'imageUrl': e['imageUrl'], 'appBillDetailId': e['appBillDetailId']}

@old('bill/DeleteBill', 'bill/DeleteBillDetail', 'bill/BatDeleteBillDetail', login=True)
def o_bill_delete(r):
    if r.path_key == 'bill/deletebill':
        keys = ['b' + r.s('appBillId')]
        keys += ['e' + str(e['appBillDetailId']) for e in D['expends'].values() if str(e.get('appBillId')) == r.s('appBillId')]
    else:
        keys = ['e' + x for x in re.split(r'[,\s]+', r.s('appBillDetailIds') or r.s('appBillDetailId')) if x]
    for k in keys:
        x = D['bills' if k[0] == 'b' else 'expends'].get(k)
        if x and x['userId'] == r.uid:
            x['Deleted'] = True
    return {'msg': '删除成功'}

@old('bill/GetBillList', 'bill/GetBillDetailList', login=True)
def o_bill_list(r):
    t, fn = ('expends', o_exp) if 'detail' in r.path_key else ('bills', o_bill)
    return [fn(x) for x in D[t].values() if x['userId'] == r.uid and not x.get('Deleted')]

@old('bill/GetBillInfo', login=True)
def o_bill_info(r):
    b = D['bills'].get('b' + r.s('appBillId'))
    if not b or b['userId'] != r.uid or b.get('Deleted'):
        raise Fail('账本不存在')
    exps = [e for e in D['expends'].values() if str(e.get('appBillId')) == r.s('appBillId') and not e.get('Deleted')]
    names = {t['id']: t['title'] for t in APP.get('Enums', {}).get('billType', {}).get('items', [])}
    types = {}
    for e in exps:
        types.setdefault(int(e.get('billType') or 0), []).append(e)
    return {'billName': b.get('billName', ''), 'createTime': b.get('createTime', ''), 'lastTime': b.get('lastTime', ''),
            'budget': float(b.get('budget') or 0), 'payAmount': sum(float(e.get('price') or 0) for e in exps),
            'items': [{'billType': k, 'billTypeName': names.get(k, ''), 'price': sum(float(e.get('price') or 0) for e in v),
                       'items': [{'billType': k, 'billTypeName': e.get('remark', ''), 'price': float(e.get('price') or 0), 'items': []} for e in v]}
                      for k, v in sorted(types.items())]}


# ---------------------------------------------------------------- old SOAP (POST /soap): <MethodResult> holds JSON text
SOAP = {}

def soap_method(fn):
    SOAP[fn.__name__] = fn
    return fn

def sdate(ms):
    t = time.localtime(ms / 1000)
    return '%d/%d/%d %s' % (t.tm_year, t.tm_mon, t.tm_mday, time.strftime('%H:%M:%S', t))

def s_article(a):
    u = U(a.get('UserId'))
    return {'bbsId': a['id'], 'date': sdate(a['PostTime']), 'title': a['Title'], 'summary': re.sub(r'<[^>]+>', '', a.get('Detail', ''))[:80],
            'imageUrl': a.get('ImageUrl', ''), 'picList': [a.get('ImageUrl', '')], 'houseType': a.get('CaseType', 0), 'userId': a.get('UserId', 0),
            'userName': u.get('UserName', ''), 'userface': u.get('UserFace', '')}

def s_page(p, lst, size=10):
    return page(lst, int(p.get('start_index') or 0), int(p.get('page_size') or size))

@soap_method
def Get_Article_List(p):
    lst = [a for a in rows('articles') if all(not str(v).isdigit() or int(v) <= 0 or int(v) in a.get('TagIds', []) + [a.get('CaseType')]
                                              for k, v in p.items() if k not in ('start_index', 'page_size'))]
    return [{'recordcount': len(lst), 'list': [s_article(a) for a in s_page(p, lst)]}]

@soap_method
def Get_Article_DetailList(p):
    lst = rows('areplies', rev=str(p.get('isAsc', 'true')).lower() != 'true', ArticleId=int(p.get('bbsId') or 0))
    return [{'recordcount': len(lst), 'list': [{'bbsId': 1000000 + x['id'], 'date': sdate(x['PostTime']), 'title': '', 'summary': '',
                                                'detail': x['Detail'], 'userId': x['UserId'], 'userName': U(x['UserId']).get('UserName', ''),
                                                'userface': U(x['UserId']).get('UserFace', '')} for x in s_page(p, lst)]}]

@soap_method
def Get_Article_Subject(p):
    a = get('articles', p.get('bbsId'))
    return [{'detail': a.get('Detail', ''), 'pub_date': a['PostTime'] // 1000, 'title': a['Title']}] if a else []

@soap_method
def Get_Article_Index(p):
    out = [dict(s_article(a), link=BASE + '/share/article/?id=%d' % a['id'], describe=s_article(a)['summary'], imageurl=a.get('ImageUrl', ''))
           for a in rows('articles') if a.get('CasePlace')]
    return out + [{'link': BASE + '/ActiveDetail/%d' % a['id'], 'title': a['Title'], 'describe': a.get('Address', ''),
                   'imageurl': a.get('ImageUrl', '')} for a in rows('activities')[:2]]

def s_album(x):
    return {'id': x['id'], 'name': x.get('Title', ''), 'imageUrl': x['ImageUrl'], 'userId': x.get('UserId', 0),
            'userName': U(x.get('UserId')).get('UserName', ''), 'userface': U(x.get('UserId')).get('UserFace', '')}

@soap_method
def Get_Album_List(p):
    return {'List': [s_album(x) for x in s_page(p, rows('photos'), 12)]}

@soap_method
def Get_Author_Album(p):
    return {'List': [s_album(x) for x in s_page(p, [x for x in rows('photos') if x.get('UserId') == int(p.get('UserId') or 0)], 50)]}

@soap_method
def Get_Promotion_List(p):
    lst = rows('activities')
    return [{'max': len(lst), 'List': [{'Id': a['id'], 'category': a.get('Category', '活动'), 'subject': a['Title'],
                                        'gatherDate': sdate(a.get('BeginTime', 0)), 'enrollCount': len(a.get('Enrolls', [])),
                                        'appImageUrl': a.get('ImageUrl', '')} for a in s_page(p, lst)]}]

@soap_method
def Get_Promotion_Detail(p):
    a = get('activities', p.get('id'))
    return [{'description': a.get('Detail', ''), 'endDate': sdate(a.get('EndTime', 0)), 'contactPhone': a.get('Phone', ''),
             'address': a.get('Address', ''), 'title': a['Title'], 'commonId': a['id'], 'gatherDate': sdate(a.get('BeginTime', 0))}] if a else []

@soap_method
def Submit_Promotion_Enrollment(p):
    r = Req({'activeId': p.get('id') or p.get('activeId'), 'userName': p.get('name') or p.get('userName'), 'phone': p.get('phone')}, {})
    try:
        return dict(o_enroll(r), result=1)
    except Fail as e:
        return {'result': 0, 'msg': str(e)}

@soap_method
def Get_Activity_Index(p):
    a = (rows('activities') or [None])[0]
    return {'link': BASE + '/ActiveDetail/%d' % a['id'], 'activeId': a['id'], 'title': a['Title'], 'describe': a.get('Address', ''),
            'imageurl': a.get('ImageUrl', '')} if a else {}

@soap_method
def decoration_app_update(p):
    return {'versionCode': APP.get('AppVersionCode', 1), 'versionName': APP.get('AppVersionName', '1.0'), 'url': APP.get('DownloadUrl', ''),
            'log': APP.get('UpdateLog', '')}

def soap(text):
    import xml.etree.ElementTree as ET
    env = '<soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"><soap:Body>%s</soap:Body></soap:Envelope>'
    try:
        body = next(e for e in ET.fromstring(text).iter() if e.tag.rsplit('}', 1)[-1] == 'Body')
        call = body[0]
        ns, name = call.tag[1:].split('}', 1) if call.tag.startswith('{') else ('', call.tag)
        params = {c.tag.rsplit('}', 1)[-1]: (c.text or '') for c in call}
    except (ET.ParseError, StopIteration, IndexError):
        return 500, env % '<soap:Fault><faultcode>soap:Client</faultcode><faultstring>bad envelope</faultstring></soap:Fault>'
    if name not in SOAP:
        return 500, env % ('<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method %s</faultstring></soap:Fault>'
                           % html.escape(name))
    with LOCK:
        out = json.dumps(SOAP[name](params), ensure_ascii=False)
    return 200, env % ('<%sResponse xmlns="%s"><%sResult>%s</%sResult></%sResponse>' % (name, html.escape(ns), name, html.escape(out, False),
                                                                                      name, name))


# ---------------------------------------------------------------- IM server side (/nimserver/, for the app's local IM stand-in)
def nim_user(u):
    return {'accid': u['IMAccount'], 'name': u['UserName'], 'icon': u['UserFace'], 'sign': u.get('Sign', ''), 'email': '', 'birth': '',
            'mobile': u.get('Phone', ''), 'gender': int(u.get('Gender') or 0),
            'ex': json.dumps({'UserId': u['id'], 'UserType': u.get('UserType', 0), 'SourceType': src(u['id'])})}


def nim_team(g):
    acc = lambda roles: [U(int(k)).get('IMAccount', '') for k, m in g['Members'].items() if m['RoleType'] in roles]
    notes = rows('notices', GroupId=g['id'])
    return {'tid': g['TribeId'], 'tname': g['GroupName'], 'icon': g.get('GroupImage', ''), 'announcement': notes[0]['Content'] if notes else '',
            'intro': g.get('Intro', ''), 'owner': acc((2,))[0] if acc((2,)) else '', 'maxusers': g.get('MemberLimit', 500),
            'custom': json.dumps({'GroupId': g['id'], 'GroupStatus': g.get('GroupStatus', 1)}),
 'createtime': g['CreateTime'], 'admins': acc((1,)), 'members': acc((0,))}


def call_nim(path, p):
    key = path.rstrip('/').split('/nimserver/', 1)[-1].lower()
    try:
        arr = lambda k: [str(x) for x in json.loads(p.get(k) or '[]')]
        with LOCK:
            u = by_accid(p.get('accid', ''))
            teams = [g for g in my_groups(u['id'])] if u else []
            if key == 'user/getuinfos.action':
                return {'code': 200, 'uinfos': [nim_user(x) for x in map(by_accid, arr('accids')) if x]}
            if key == 'team/query.action':
                tids = arr('tids')
                return {'code': 200, 'tinfos': [nim_team(g) for g in rows('groups', rev=False) if g['TribeId'] in tids and g.get('GroupStatus', 1) == 1]}
            if key == 'team/jointeams.action':
                return {'code': 200, 'count': len(teams), 'infos': [nim_team(g) for g in teams]}
            if key == 'msg/pull.action':
                to = [p.get('accid', '')] + [g['TribeId'] for g in teams]
                return {'code': 200, 'msgs': [dict({k: v for k, v in m.items() if k != 'id'}, msgid='srv%d' % m['id'])
                                              for m in rows('immsgs', rev=False) if m['time'] > int(p.get('since') or 0) and m['to'] in to]}
    except ValueError as e:
        return {'code': 414, 'desc': str(e)}
    return {'code': 404, 'desc': 'unknown method ' + key}


# ---------------------------------------------------------------- seed, files, HTTP
def png(rgb, w=64, h=64, rows=None):
    import struct, zlib
    raw = b''.join(b'\x00' + row for row in (rows or [bytes(rgb) * w] * h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')

def gf_mul(x, y):
    z = 0
    for i in reversed(range(8)):
        z = (z << 1) ^ ((z >> 7) * 0x11D)
        z ^= ((y >> i) & 1) * x
    return z

def qr_png(text, scale=8):
    """A QR code (byte mode, level L, version 1-6, mask 0) of text as a PNG."""
    data = text.encode('utf-8')
    blocks = {1: (7, 1, 19), 2: (10, 1, 34), 3: (15, 1, 55), 4: (20, 1, 80), 5: (26, 1, 108), 6: (18, 2, 68)}
    ver = next((v for v, (_, n, k) in blocks.items() if len(data) + 2 <= n * k), None)
    if ver is None:
        raise Fail('内容太长')
    ecn, nb, k = blocks[ver]
    bits = '0100' + format(len(data), '08b') + ''.join(format(b, '08b') for b in data)
    bits += '0' * min(4, nb * k * 8 - len(bits))
    bits += '0' * (-len(bits) % 8)
    words = [int(bits[i:i + 8], 2) for i in range(0, len(bits), 8)]
    words += [(0xEC, 0x11)[i % 2] for i in range(nb * k - len(words))]
    div, root = [0] * (ecn - 1) + [1], 1          # Reed-Solomon generator over GF(256)
    for _ in range(ecn):
        for j in range(ecn):
            div[j] = gf_mul(div[j], root) ^ (div[j + 1] if j + 1 < ecn else 0)
        root = gf_mul(root, 2)
    dblocks, eblocks = [words[i * k:(i + 1) * k] for i in range(nb)], []
    for blk in dblocks:
        rem = [0] * ecn
        for b in blk:
            f = b ^ rem.pop(0)
            rem = [x ^ gf_mul(c, f) for x, c in zip(rem + [0], div)]
        eblocks.append(rem)
    final = [b[i] for i in range(k) for b in dblocks] + [b[i] for i in range(ecn) for b in eblocks]
    n = 17 + 4 * ver
    m = [[False] * n for _ in range(n)]
    fn = [[False] * n for _ in range(n)]
    def put(x, y, dark):
        m[y][x], fn[y][x] = dark, True
    for i in range(n):
        put(6, i, i % 2 == 0)
        put(i, 6, i % 2 == 0)
    for cx, cy in ((3, 3), (n - 4, 3), (3, n - 4)):
        for dy in range(-4, 5):
            for dx in range(-4, 5):
                if 0 <= cx + dx < n and 0 <= cy + dy < n:
                    put(cx + dx, cy + dy, max(abs(dx), abs(dy)) not in (2, 4))
    if ver > 1:
        for dy in range(-2, 3):
            for dx in range(-2, 3):
                put(n - 7 + dx, n - 7 + dy, max(abs(dx), abs(dy)) != 1)
    fmt = 1 << 3 | 0                               # level L, mask 0
    rem = fmt
    for _ in range(10):
        rem = (rem << 1) ^ ((rem >> 9) * 0x537)
    fb = (fmt << 10 | rem) ^ 0x5412
    bit = lambda i: (fb >> i) & 1 == 1
    for i in range(6):
        put(8, i, bit(i))
    put(8, 7, bit(6)), put(8, 8, bit(7)), put(7, 8, bit(8))
    for i in range(9, 15):
        put(14 - i, 8, bit(i))
    for i in range(8):
        put(n - 1 - i, 8, bit(i))
    for i in range(8, 15):
        put(8, n - 15 + i, bit(i))
    put(8, n - 8, True)
    i, right = 0, n - 1
    while right >= 1:
        right -= right == 6
        for vert in range(n):
            for j in range(2):
                x = right - j
                y = n - 1 - vert if (right + 1) & 2 == 0 else vert
                if not fn[y][x]:
                    m[y][x] = (i < len(final) * 8 and (final[i >> 3] >> (7 - (i & 7))) & 1 == 1) != ((x + y) % 2 == 0)
                    i += 1
        right -= 2
    quiet = [False] * 4
    rows = [[False] * (n + 8)] * 4 + [quiet + row + quiet for row in m] + [[False] * (n + 8)] * 4
    return png(None, (n + 8) * scale, (n + 8) * scale,
               [bytes(c for d in row for c in (b'\x00\x00\x00' if d else b'\xff\xff\xff') * scale) for row in rows for _ in range(scale)])

def load_seed(path):
    if not os.path.exists(path):
        return
    text = open(path, encoding='utf-8').read().replace('{BASE}', BASE)
    seed = json.loads(text)
    APP.update(seed.pop('app', {}))
    t0 = now()
    for t, recs in seed.items():
        for rec in recs:
            for k in [k for k in rec if k.endswith('Ago')]:   # "PostTimeAgo": hours before the start -> "PostTime" in ms
                rec[k[:-3]] = t0 - int(rec.pop(k) * 3600000)
            if t == 'users':
                u = new_user(rec.pop('UserName'), rec.pop('Phone', ''), rec.pop('Password', ''))
                u.update(rec)
            elif t == 'groups':
                members = rec.pop('Members', [])
                g = add('groups', **dict(dict(CreateTime=t0, GroupStatus=1, Members={}, MemberLimit=500, Grade=1, JoinType=0, CommunityId=0,
                                              TeamId=0, IsShow=True, Intro=''), **rec))
                g['TribeId'] = str(100000 + g['id'])
                member_join(g, g['AdminUserId'], 2)
                for m in members:
                    member_join(g, m)
            else:
                defaults = {'Praises': [], 'PraiseLog': [], 'TagIds': [], 'AtUserIds': [], 'Opposes': [], 'Rewards': [], 'Invited': [],
                            'Images': [], 'Enrolls': []}
                rec = dict({k: v for k, v in defaults.items() if k in FIELDS.get(t, ())}, **rec)
                if 'id' in rec:
                    D[t][rec['id']] = rec
                    SEQ[t] = max(SEQ[t], rec['id'])
                else:
                    add(t, **rec)

FIELDS = {'subjects': ('Praises', 'PraiseLog', 'TagIds', 'AtUserIds', 'Images'), 'replies': ('Praises', 'PraiseLog', 'AtUserIds'),
          'questions': ('Praises', 'PraiseLog', 'TagIds', 'AtUserIds', 'Invited'), 'answers': ('Praises', 'PraiseLog', 'Opposes', 'Rewards', 'AtUserIds'),
          'acomments': ('Praises', 'PraiseLog'), 'articles': ('Praises', 'PraiseLog', 'TagIds'), 'areplies': ('Praises', 'PraiseLog'),
          'dynamics': ('Praises', 'PraiseLog', 'Images'), 'gacts': ('Enrolls',), 'activities': ('Enrolls',), 'chats': ('Praises', 'PraiseLog'),
          'ccomments': ('Praises', 'PraiseLog')}

def parse_body(raw, ctype, old=False):
    text = raw.decode('utf-8', 'replace')
    if 'json' in ctype or text[:1] in '{[':
        try:
            v = json.loads(text or '{}')
            return v if isinstance(v, dict) else {'List': v}
        except ValueError:
            pass
    if old:   # the old webapi sends a form body: k=v&k=v, values URL-encoded where it encodes them
        out = {}
        for part in text.split('&'):
            if '=' in part:
                k, v = part.split('=', 1)
                out[k] = urllib.parse.unquote_plus(v)
        return out
    return {k: v[-1] for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items()}

class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if os.environ.get('DECORATION_LOG'):
            sys.stderr.write('%s %s\n' % (self.command, fmt % args))

    def send(self, code, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_any(b'')

    def do_POST(self):
        n = int(self.headers.get('Content-Length') or 0)
        self.handle_any(self.rfile.read(n) if n else b'')

    def handle_any(self, raw):
        url = urllib.parse.urlsplit(self.path)
        path = url.path
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        auth = {k.lower(): v for k, v in re.findall(r'(\w+)="([^"]*)"', self.headers.get('Authorization', ''))}
        ctype = self.headers.get('Content-Type', '')
        try:
            if path.startswith('/files/'):
                return self.serve_file(os.path.basename(path))
            if path == '/debug/sms':   # test aid: the verification code last "sent" to ?phone=
                c = CODES.get(params.get('phone', ''))
                return self.send(200 if c else 404, {'Phone': params.get('phone', ''), 'Code': c[0] if c else ''})
            if path == '/debug/push':   # test aid: the push tokens reported for ?SessionId=, in order
                u = U(SESS.get(params.get('SessionId', ''), 0))
                return self.send(200 if u else 404, {'Reports': u.get('PushReports', []) if u else []})
            if path.rstrip('/') == '/soap':
                return self.send(*soap(raw.decode('utf-8', 'replace')), ctype='text/xml; charset=utf-8')
            if path.startswith('/nimserver/'):
                params.update(parse_body(raw, ctype))
                return self.send(200, call_nim(path, params))
            if path.startswith('/webapi/'):
                params.update(parse_body(raw, ctype, old=True))
                return self.send(200, call_old(path, params, auth))
            if '/api/' in path:
                params.update(parse_body(raw, ctype))
                return self.send(*call_api(path, params, auth))
            if path == '/qr':   # a QR code picture of ?text=
                return self.send(200, qr_png(params.get('text', '')), 'image/png')
            if path.startswith('/apply/activity/'):   # an activity's ApplyUrl, opened in the app's browser with its session
                sid = params.get('SessionId') or auth.get('sessionid') or \
                    (re.findall(r'\bs=([^,\s"]+)', self.headers.get('Authorization', '')) or [''])[0]
                code, text = act_apply_page((ids(path.rsplit('/', 1)[-1]) or [0])[0], sid)
                return self.send(code, '<html><body><p>%s</p></body></html>' % html.escape(text), 'text/html; charset=utf-8')
            if path.startswith('/Factory/'):   # the old app's promotion page (Details) or business article page (Seller)
                with LOCK:
                    x = get('activities' if '/Details/' in path else 'articles', (ids(path.rsplit('/', 1)[-1]) or [0])[0])
                if not x:
                    return self.send(404, '<html><body><p>活动不存在</p></body></html>', 'text/html; charset=utf-8')
                return self.send(200, '<html><body><h1>%s</h1>%s</body></html>' % (html.escape(x['Title']), x.get('Detail', '')),
                                 'text/html; charset=utf-8')
            if path == '/mapserver/place/search':   # the map service's place search (the Baidu map stand-in asks it)
                return self.send(200, place_search(params))
            if path.startswith('/tuan/detail/'):   # a group-buy's ActivityDetailUrl
                code, text = tuan_page((ids(path.rsplit('/', 1)[-1]) or [0])[0])
                return self.send(code, text, 'text/html; charset=utf-8')
            if path.startswith('/share/'):
                return self.send(200, '<html><body><h1>%s</h1></body></html>' % html.escape(path), 'text/html; charset=utf-8')
            self.send(404, {'Status': 404, 'Message': 'not found'})
        except Exception as e:   # a fault in one handler answers 500 and keeps the server up
            import traceback
            traceback.print_exc()
            self.send(500, {'Status': 500, 'Message': '系统错误: %s' % e, 'Data': None, 'Other': None})

    def serve_file(self, name):
        p = local_file(name)
        if not p:
            return self.send(404, {'Status': 404, 'Message': 'no such file'})
        ctype = {'png': 'image/png', 'jpg': 'image/jpeg', 'jpeg': 'image/jpeg', 'gif': 'image/gif',
                 'html': 'text/html; charset=utf-8'}.get(name.rsplit('.', 1)[-1].lower(), 'application/octet-stream')
        body = open(p, 'rb').read()
        rng = re.fullmatch(r'bytes=(\d+)-', self.headers.get('Range', '').strip())   # a resumed download asks for the rest
        if rng and 0 < int(rng.group(1)) < len(body):
            start = int(rng.group(1))
            self.send_response(206)
            self.send_header('Content-Type', ctype)
            self.send_header('Content-Range', 'bytes %d-%d/%d' % (start, len(body) - 1, len(body)))
            self.send_header('Content-Length', str(len(body) - start))
            self.end_headers()
            return self.wfile.write(body[start:])
        self.send(200, body, ctype)

def main():
    load_seed(os.environ.get('DECORATION_SEED', os.path.join(HERE, 'seed.json')))
    srv = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    srv.daemon_threads = True
    print('decoration server on %s (files in %s)' % (BASE, FILES), flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass

if __name__ == '__main__':
    main()
