# Writes res/values/public.xml for aapt: every resource that R.java names keeps R.java's id;
# one that R.java lacks gets an id past R.java's highest of its type (a new type, the next type id).
# Usage: awk -f gen-public.awk R.java all-public.xml   (all-public.xml from aapt package -P)
FNR == NR {
    if ($0 ~ /public static final class /) { type = $5; next }
    if ($0 ~ /public static final int [A-Za-z0-9_]+ = [0-9]+;/) {
        name = $5; id = $7 + 0
        key[type "/" name] = id
        if (id > max[type]) max[type] = id
        t = int(id / 65536)
        if (t > maxtype) maxtype = t
        typeid[type] = t
    }
    next
}
/<public / {
    match($0, /type="[^"]+"/); type = substr($0, RSTART + 6, RLENGTH - 7)
    match($0, /name="[^"]+"/); name = substr($0, RSTART + 6, RLENGTH - 7)
    rname = name; gsub(/[.:]/, "_", rname)
    if ((type "/" rname) in key) id = key[type "/" rname]
    else {
        if (!(type in max)) { maxtype++; max[type] = maxtype * 65536 - 1 }
        id = ++max[type]
    }
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id
}
BEGIN { print "<resources>" }
END { print "</resources>" }
