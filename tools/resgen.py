#!/usr/bin/env python3
"""Development aid: writes the resources that the built Java code names and
src/main/res does not hold yet, in their plainest working form.

  python3 tools/resgen.py            # reads the build's source list from pom.xml

- layouts: one vertical LinearLayout holding the views that the classes using
  the layout look up or bind, of the types they cast them to;
- strings, colours, dimens, styles, arrays, anims, ids, attrs, styleables;
- missing art: a small PNG, one solid shape in a colour from its name.
Existing resources are never rewritten.
"""
import os, re, struct, sys, zlib, hashlib, glob, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
JAVA = os.path.join(ROOT, "src/main/java")
STUBS = os.path.join(ROOT, "stubs/java")


def built_sources():
    pom = open(os.path.join(ROOT, "pom.xml"), encoding="utf-8").read()
    block = re.search(r"<excludes>(.*?)</excludes>", pom, re.S)
    ex = set(re.findall(r"<exclude>(.*?)</exclude>", block.group(1))) if block else set()
    out = []
    for base in (JAVA, STUBS):
        for p in glob.glob(base + "/**/*.java", recursive=True):
            rel = os.path.relpath(p, base)
            if rel not in ex:
                out.append(p)
    return out


def defined():
    have = {}
    for p in glob.glob(RES + "/**/*", recursive=True):
        if os.path.isdir(p):
            continue
        folder = os.path.basename(os.path.dirname(p)).split("-")[0]
        name = os.path.splitext(os.path.basename(p))[0].split(".")[0]
        if folder != "values":
            have.setdefault(folder, set()).add(name)
            if p.endswith(".xml"):
                for m in re.finditer(r'android:id="@\+id/(\w+)"', open(p, encoding="utf-8").read()):
                    have.setdefault("id", set()).add(m.group(1))
            continue
        try:
            tree = ET.parse(p)
        except ET.ParseError:
            continue
        for el in tree.getroot():
            t = el.tag
            if t == "item":
                t = el.get("type")
            elif t in ("string-array", "integer-array"):
                t = "array"
            elif t == "declare-styleable":
                have.setdefault("styleable", set()).add(el.get("name"))
                for a in el:
                    have.setdefault("styleable", set()).add(el.get("name") + "_" + a.get("name"))
                    have.setdefault("attr", set()).add(a.get("name"))
                continue
            elif t == "public":
                continue
            have.setdefault(t, set()).add(el.get("name"))
    return have


def color_of(name):
    n = name.lower()
    table = [("white", "#FFFFFF"), ("black", "#000000"), ("transparent", "#00000000"),
             ("red", "#E53935"), ("green", "#43A047"), ("blue", "#1E88E5"), ("orange", "#FB8C00"),
             ("yellow", "#FDD835"), ("gray", "#9E9E9E"), ("grey", "#9E9E9E"), ("text", "#333333"),
             ("line", "#DDDDDD"), ("divider", "#DDDDDD"), ("bg", "#F2F2F2"), ("main", "#1E88E5"),
             ("theme", "#1E88E5"), ("actionbar", "#1E88E5")]
    for k, v in table:
        if k in n:
            return v
    h = hashlib.md5(name.encode()).digest()
    return "#%02X%02X%02X" % (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)


def png(path, name):
    """A 48x48 PNG: one solid shape (circle or square) in the colour of the name."""
    c = color_of(name)
    r, g, b = int(c[1:3], 16), int(c[3:5], 16), int(c[5:7], 16)
    circle = hashlib.md5(name.encode()).digest()[3] % 2 == 0
    size = 48
    rows = []
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = (x - 23.5) ** 2 + (y - 23.5) ** 2 <= 22 ** 2 if circle else 2 <= x < 46 and 2 <= y < 46
            row += bytes([r, g, b, 255] if inside else [0, 0, 0, 0])
        rows.append(bytes(row))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)


CONCRETE = {"View": "View", "ViewGroup": "LinearLayout", "AbsListView": "ListView",
            "AdapterView": "ListView", "CompoundButton": "CheckBox", "AbsSeekBar": "SeekBar",
            "ProgressBar": "ProgressBar"}
PLATFORM = ("android.widget.", "android.view.", "android.webkit.")


def view_tag(typ, imports, pkg, inner):
    if "." in typ:
        return typ
    simple = CONCRETE.get(typ, typ)
    if simple in imports:
        fq = imports[simple]
        if fq.startswith(PLATFORM) and fq.count(".") == 2:
            return simple
        return fq
    if simple in inner:
        return "View"
    if os.path.exists(os.path.join(JAVA, pkg.replace(".", "/"), simple + ".java")):
        return pkg + "." + simple
    return simple


def strip_comments(src):
    """Drops // and /* */ comments, leaving string and char literals alone."""
    out, i, n = [], 0, len(src)
    while i < n:
        c = src[i]
        if c in "\"'":
            j = i + 1
            while j < n and src[j] != c:
                j += 2 if src[j] == "\\" else 1
            out.append(src[i:j + 1])
            i = j + 1
        elif src.startswith("//", i):
            i = src.find("\n", i)
            i = n if i < 0 else i
        elif src.startswith("/*", i):
            i = src.find("*/", i + 2)
            i = n if i < 0 else i + 2
        else:
            out.append(c)
            i += 1
    return "".join(out)


def scan(files):
    refs = {}
    layout_ids = {}  # layout -> {id: tag}
    for f in files:
        src = open(f, encoding="utf-8", errors="replace").read()
        code = strip_comments(src)
        for t, n in re.findall(r"(?<![\w.])R\.(\w+)\.(\w+)", code):
            if n != "class":
                refs.setdefault(t, set()).add(n)
        for t, n in re.findall(r"com\.taltavex\.R\.(\w+)\.(\w+)", code):
            refs.setdefault(t, set()).add(n)
        pkg = (re.search(r"^\s*package\s+([\w.]+);", code, re.M) or [None, ""])[1]
        imports = {m.split(".")[-1]: m for m in re.findall(r"^\s*import\s+([\w.]+);", code, re.M)}
        inner = set(re.findall(r"\bclass\s+(\w+)", code))
        ids = {}
        for i, typ in re.findall(r"@Bind\(R\.id\.(\w+)\)\s*(?:@\w+\s*)*(?:(?:public|protected|private|static|final)\s+)*([\w.]+)", code):
            ids[i] = typ
        for typ, i in re.findall(r"\(\s*([A-Z][\w.]*|[a-z][\w.]*\.[A-Z]\w*)\s*\)\s*[\w.()]*?\w+\(\s*R\.id\.(\w+)\s*\)", code):
            ids.setdefault(i, typ)
        for typ, i in re.findall(r"\(\s*([\w.]+)\s*\)\s*finder\.castView\(\s*view,\s*R\.id\.(\w+)", code):
            ids.setdefault(i, typ)
        for i in re.findall(r"R\.id\.(\w+)", code):
            ids.setdefault(i, "View")
        # ButterKnife binders belong to the class they bind
        owner_layouts = set(re.findall(r"R\.layout\.(\w+)", code))
        if "$$ViewBinder" in f:
            owner = f.replace("$$ViewBinder", "")
            owner = re.sub(r"\$\w+(?=\.java$)", "", owner)
            if os.path.exists(owner):
                owner_layouts |= set(re.findall(r"R\.layout\.(\w+)", open(owner, encoding="utf-8").read()))
        for lay in owner_layouts:
            d = layout_ids.setdefault(lay, {})
            for i, typ in ids.items():
                tag = view_tag(typ, imports, pkg, inner)
                if d.get(i) in (None, "View"):
                    d[i] = tag
    return refs, layout_ids


def xml_values(path, items):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    old = ""
    if os.path.exists(path):
        old = open(path, encoding="utf-8").read().replace("</resources>", "").rstrip() + "\n"
    else:
        old = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    open(path, "w", encoding="utf-8").write(old + "".join("    " + i + "\n" for i in items) + "</resources>\n")


def main():
    files = sys.argv[1:] or built_sources()
    refs, layout_ids = scan(files)
    have = defined()
    miss = lambda t: sorted(n for n in refs.get(t, ()) if n not in have.get(t, set()))
    word = lambda n: n.split("_")[-1] if n else n
    for lay in miss("layout"):
        views = layout_ids.get(lay, {})
        body = "".join('    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n'
                       '        android:layout_height="wrap_content"%s />\n'
                       % (tag, i, '\n        android:%s="%s"' % ("hint" if tag.endswith("EditText") else "text", word(i)) if tag.split(".")[-1] in ("Button", "TextView", "CheckBox", "RadioButton", "EditText") else "")
                       for i, tag in sorted(views.items()))
        os.makedirs(RES + "/layout", exist_ok=True)
        open(RES + "/layout/%s.xml" % lay, "w", encoding="utf-8").write(
            '<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:layout_width="match_parent"\n    android:layout_height="%s"\n'
            '    android:orientation="vertical">\n' % ("wrap_content" if lay.startswith("item_") or lay.endswith("_item") else "match_parent")
            + body + '</LinearLayout>\n')
    have = defined()
    ids = [n for n in miss("id")]
    if ids:
        xml_values(RES + "/values/ids.xml", ['<item type="id" name="%s" />' % n for n in ids])
    if miss("string"):
        xml_values(RES + "/values/strings.xml", ['<string name="%s">%s</string>' % (n, n) for n in miss("string")])
    if miss("color"):
        xml_values(RES + "/values/colors.xml", ['<color name="%s">%s</color>' % (n, color_of(n)) for n in miss("color")])
    dims = []
    for n in miss("dimen"):
        m = re.search(r"(\d+)", n)
        unit = "sp" if n.startswith(("sp", "text", "font")) else "dp"
        dims.append('<dimen name="%s">%s%s</dimen>' % (n, m.group(1) if m else "16", unit))
    if dims:
        xml_values(RES + "/values/dimens.xml", dims)
    sty = []
    for n in miss("style"):
        parent = ' parent="@android:style/Theme.Dialog"' if "dialog" in n.lower() else ""
        sty.append('<style name="%s"%s />' % (n, parent))
    if sty:
        xml_values(RES + "/values/styles.xml", sty)
    if miss("array"):
        xml_values(RES + "/values/arrays.xml", ['<string-array name="%s"><item>%s</item></string-array>' % (n, n) for n in miss("array")])
    if miss("integer"):
        xml_values(RES + "/values/integers.xml", ['<integer name="%s">0</integer>' % n for n in miss("integer")])
    if miss("bool"):
        xml_values(RES + "/values/bools.xml", ['<bool name="%s">false</bool>' % n for n in miss("bool")])
    for n in miss("anim"):
        os.makedirs(RES + "/anim", exist_ok=True)
        open(RES + "/anim/%s.xml" % n, "w").write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                                                  '    android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0" />\n')
    for t in ("mipmap", "drawable"):
        for n in miss(t):
            png(RES + "/%s/%s.png" % (t, n), n)
    left = {t: miss(t) for t in refs if t not in ("layout", "id", "string", "color", "dimen", "style", "array", "anim",
                                                   "mipmap", "drawable", "integer", "bool") and miss(t)}
    if left:
        print("write by hand:", left)


if __name__ == "__main__":
    main()
