#!/usr/bin/env bash
# Stops the stand-in for the app's servers that stubs/start-server.sh started, by its pid
# ($STANDIN_DIR/server.pid, or the pid the server itself reports on its HTTP port).
set -uo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
DIR="${STANDIN_DIR:-$(dirname "$HERE")/target/standin}"
HTTP_PORT="${STANDIN_HTTP_PORT:-8080}"

PID="$(cat "$DIR/server.pid" 2>/dev/null || true)"
if [ -z "$PID" ] || ! kill -0 "$PID" 2>/dev/null; then
  PID="$(curl -s --max-time 3 -H "Host: localhost" "http://127.0.0.1:$HTTP_PORT/standin/ping" 2>/dev/null \
    | sed -n 's/.*"pid":\([0-9]*\).*/\1/p')"
fi
if [ -n "$PID" ] && kill -0 "$PID" 2>/dev/null; then
  kill "$PID"
  for _ in $(seq 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.2; done
  echo "stand-in server $PID stopped"
else
  echo "no stand-in server running"
fi
rm -f "$DIR/server.pid"
