#!/usr/bin/env bash
# Starts the stand-in for the app's servers (stubs/server/StandInServer.java) in the background.
# Everything it needs at run time (self-signed key and certificate, trust store, hosts file,
# log, pid) is made under $STANDIN_DIR (default <repo>/target/standin), never committed.
# Prints the JVM flags a client needs and writes them to $STANDIN_DIR/jvm.args (one line) and
# $STANDIN_DIR/standin.properties (standin.argLine=...). A second start reuses a running server.
#
# Env: STANDIN_DIR, STANDIN_PORT (HTTPS, default 443), STANDIN_HTTP_PORT (default 8080),
#      STANDIN_STATUS_FILE (default $STANDIN_DIR/status-override.json, used while it exists),
#      STANDIN_ACCOUNTS_FILE (default $STANDIN_DIR/accounts-override.json, used while it exists).
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(dirname "$HERE")"
DIR="${STANDIN_DIR:-$ROOT/target/standin}"
PORT="${STANDIN_PORT:-443}"
HTTP_PORT="${STANDIN_HTTP_PORT:-8080}"
HOSTS="www.app.example dev.app.example assets.example api.example media.example playlist-api.example stream-cdn.example auth.example www.display-host.example localhost"
mkdir -p "$DIR"
DIR="$(cd "$DIR" && pwd)"

ping_pid() { # prints the pid of a stand-in server answering on the HTTP port, if any
  curl -s --max-time 3 "http://127.0.0.1:$HTTP_PORT/standin/ping" -H "Host: localhost" 2>/dev/null \
    | sed -n 's/.*"pid":\([0-9]*\).*/\1/p' || true
}
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
alive() { [ -n "${1:-}" ] && kill -0 "$1" 2>/dev/null; }

write_flags() {
  local pass
  pass="$(cat "$DIR/truststore.pass")"
  ARGS="-Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$DIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=$pass -Djavax.net.ssl.trustStoreType=PKCS12"
  printf '%s\n' "$ARGS" > "$DIR/jvm.args"
  printf 'standin.argLine=%s\nstandin.dir=%s\nstandin.cacert=%s\n' "$ARGS" "$DIR" "$DIR/server.crt" > "$DIR/standin.properties"
  echo "stand-in server: https://127.0.0.1:$PORT and http://localhost:$HTTP_PORT (log $DIR/server.log)"
  echo "JVM flags (also in $DIR/jvm.args):"
  echo "$ARGS"
}

# 1. Reuse a server that this folder started and that still answers with this folder's keystore.
PID="$(cat "$DIR/server.pid" 2>/dev/null || true)"
if alive "$PID" && [ -f "$DIR/server.p12" ] && [ "$(ping_pid)" = "$PID" ]; then
  write_flags
  exit 0
fi

# 2. A stand-in server whose files are gone (e.g. after `mvn clean`) is stopped and started anew.
OLD="$(ping_pid)"
if [ -n "$OLD" ]; then
  echo "stopping stand-in server $OLD (its run-time files are gone or stale)"
  kill "$OLD" 2>/dev/null || true
  for _ in $(seq 50); do alive "$OLD" || break; sleep 0.2; done
fi
for p in "$PORT" "$HTTP_PORT"; do
  if port_open "$p"; then echo "port $p on 127.0.0.1 is taken by another program" >&2; exit 1; fi
done

# 3. Key, certificate and trust store, made here at run time (once per folder).
if [ ! -f "$DIR/server.p12" ] || [ ! -f "$DIR/truststore.p12" ]; then
  rm -f "$DIR/server.p12" "$DIR/truststore.p12" "$DIR/server.crt"
  umask 077
  head -c 24 /dev/urandom | od -An -tx1 | tr -d ' \n' > "$DIR/server.pass"
  head -c 12 /dev/urandom | od -An -tx1 | tr -d ' \n' > "$DIR/truststore.pass"
  umask 022
  SAN="$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 825 \
    -dname "CN=stand-in server" -ext "SAN=$SAN" -ext "EKU=serverAuth" \
    -keystore "$DIR/server.p12" -storetype PKCS12 \
    -storepass "$(cat "$DIR/server.pass")" -keypass "$(cat "$DIR/server.pass")" >/dev/null 2>&1
  keytool -exportcert -rfc -alias standin -keystore "$DIR/server.p12" -storetype PKCS12 \
    -storepass "$(cat "$DIR/server.pass")" -file "$DIR/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$DIR/server.crt" \
    -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass "$(cat "$DIR/truststore.pass")" >/dev/null 2>&1
fi

# 4. Hosts file for -Djdk.net.hosts.file (the JVM then resolves from this file alone).
{
  echo "# Stand-in hosts for the app's servers, all on this machine (written by stubs/start-server.sh)."
  for h in $HOSTS; do echo "127.0.0.1 $h"; done
} > "$DIR/hosts"

command -v ffmpeg >/dev/null || echo "warning: ffmpeg is not on PATH; playlists and clips will answer 503" >&2

# 5. Start in the background and wait until both ports answer.
mkdir -p "$DIR/work"
STANDIN_PORT="$PORT" STANDIN_HTTP_PORT="$HTTP_PORT" STANDIN_WORK="$DIR/work" \
STANDIN_STATUS_FILE="${STANDIN_STATUS_FILE:-$DIR/status-override.json}" \
STANDIN_ACCOUNTS_FILE="${STANDIN_ACCOUNTS_FILE:-$DIR/accounts-override.json}" \
  nohup java "$HERE/server/StandInServer.java" "$HERE/data" "$DIR/server.p12" "$(cat "$DIR/server.pass")" \
  >> "$DIR/server.log" 2>&1 < /dev/null &
echo $! > "$DIR/server.pid"
PID="$(cat "$DIR/server.pid")"
for _ in $(seq 300); do
  if ! alive "$PID"; then echo "stand-in server exited; see $DIR/server.log" >&2; tail -n 20 "$DIR/server.log" >&2; exit 1; fi
  if [ "$(ping_pid)" = "$PID" ] && port_open "$PORT"; then write_flags; exit 0; fi
  sleep 0.2
done
echo "stand-in server did not answer within 60 s; see $DIR/server.log" >&2
exit 1
