#!/usr/bin/env bash
# Runs the app as a new user would: starts the web stand-in, boots the app in Robolectric from its
# launcher activity, prints the texts on screen and writes target/screen.png.
# RUN_SECONDS (default 20) is how long the background sync is given before the picture is taken.
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/web/start.sh
rm -f target/screen.png
mvn -o -q test -Dtest=ScreenRun -Dsurefire.failIfNoSpecifiedTests=false \
  -Drun.seconds="${RUN_SECONDS:-20}" -DtrimStackTrace=false -Dsurefire.useFile=false \
  2>&1 | grep -v '^\[INFO\]' || true
test -f target/screen.png
