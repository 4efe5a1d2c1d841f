#!/usr/bin/env python3
# Stand-in for the device's update-status script, /opt/rallavex/rpp/bin/uf/status.py, which
# StatusValueServlet runs as "status.py getall". The real script is not available; this one reads
# the progress from a file holding "current max text" (path in UF_STATUS_FILE, default
# /tmp/uf-status) and prints "current,max,decpercent,percent,text". It exits non-zero when the
# file is missing or malformed.
import os
import sys


def main(args):
    if args != ["getall"]:
        print("usage: status.py getall", file=sys.stderr)
        return 2
    path = os.environ.get("UF_STATUS_FILE", "/tmp/uf-status")
    try:
        with open(path) as f:
            parts = f.read().strip().split(None, 2)
        current, maximum = int(parts[0]), int(parts[1])
        if maximum <= 0 or current < 0:
            raise ValueError("bad progress values")
    except (OSError, IndexError, ValueError) as e:
        print("no status: %s" % e, file=sys.stderr)
        return 1
    text = parts[2].replace(",", " ") if len(parts) > 2 else ""
    percent = 100.0 * min(current, maximum) / maximum
    print("%d,%d,%.1f,%d,%s" % (current, maximum, percent, int(percent), text))
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
