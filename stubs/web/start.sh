#!/usr/bin/env bash
# Starts the stand-in for the web hosts the app reads (t.me, api.open-meteo.com, www.nhc.noaa.gov), written for
# this project: makes once under target/stand-in a key for those hosts, a truststore with its certificate and a
# hosts file mapping them to 127.0.0.1, then runs stubs/web/WebStandIn.java on 127.0.0.1:443 in the background.
# Does nothing when it is already running. The JVM under test uses them through surefire's argLine (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=target/stand-in pw=standin
mkdir -p "$dir"
answers() {
  curl -sf -o /dev/null --max-time 3 --cacert "$dir/cert.pem" --resolve www.nhc.noaa.gov:443:127.0.0.1 \
    https://www.nhc.noaa.gov/CurrentStorms.json
}
if [ -f "$dir/pid" ] && kill -0 "$(cat "$dir/pid")" 2>/dev/null && answers; then exit 0; fi
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/key.p12"
  keytool -genkeypair -keystore "$dir/key.p12" -storetype PKCS12 -storepass $pw -alias web -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=web-stand-in -ext SAN=dns:api.open-meteo.com,dns:t.me,dns:www.nhc.noaa.gov 2>/dev/null
  keytool -exportcert -rfc -keystore "$dir/key.p12" -storepass $pw -alias web -file "$dir/cert.pem" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass $pw -alias web \
    -file "$dir/cert.pem" 2>/dev/null
  printf '127.0.0.1 localhost %s\n127.0.0.1 api.open-meteo.com\n127.0.0.1 t.me\n127.0.0.1 www.nhc.noaa.gov\n' \
    "$(hostname)" > "$dir/hosts"
fi
# A stand-in started from an earlier target/ (before mvn clean) holds the port with another key.
old=$(ss -ltnpH 'sport = :443' | grep -o 'pid=[0-9]*' | head -1 | cut -d= -f2 || true)
if [ -n "$old" ] && grep -q WebStandIn "/proc/$old/cmdline"; then kill "$old"; sleep 1; fi
nohup java stubs/web/WebStandIn.java "$dir/key.p12" $pw 127.0.0.1:443 stubs/web/data > "$dir/server.log" 2>&1 &
echo $! > "$dir/pid"
for _ in $(seq 60); do
  if answers; then exit 0; fi
  kill -0 "$(cat "$dir/pid")" 2>/dev/null || break
  sleep 0.5
done
echo "web stand-in did not start:" >&2; cat "$dir/server.log" >&2; exit 1
