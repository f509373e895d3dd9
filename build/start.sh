#!/usr/bin/env bash
# The start command: the screen server stand-in on 127.0.0.1:8081, then the app under Robolectric (StartApp).
# Extra arguments go to Maven, e.g. -Dstart.consent=true to give consent on the privacy page.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/server/screen_server.py & server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.printSummary=false "$@"
