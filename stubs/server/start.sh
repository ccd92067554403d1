#!/usr/bin/env bash
# Starts the stand-ins for the app's servers (server.js: the PHP JSON server and Firebase), prints "ready"
# once both answer, and stops them on SIGTERM/SIGINT/SIGHUP. Logs go to stderr; stdout carries only "ready".
set -u
cd "$(dirname "${BASH_SOURCE[0]}")" || exit 1
export PELLARIO_JSON_PORT="${PELLARIO_JSON_PORT:-8480}"
export PELLARIO_FIREBASE_PORT="${PELLARIO_FIREBASE_PORT:-5111}"

if [ ! -d node_modules ]; then
	npm ci --no-audit --no-fund >&2 || exit 1
fi

node server.js >&2 &
pid=$!
stop() {
	kill "$pid" 2>/dev/null
	wait "$pid" 2>/dev/null
}
trap 'stop; exit 0' TERM INT HUP
trap stop EXIT

answers() {
	curl -s -o /dev/null -m 2 "$1"
}
for _ in $(seq 1 300); do
	if ! kill -0 "$pid" 2>/dev/null; then
		echo "start.sh: the servers did not start (ports $PELLARIO_JSON_PORT, $PELLARIO_FIREBASE_PORT busy?)" >&2
		exit 1
	fi
	if answers "http://127.0.0.1:$PELLARIO_JSON_PORT/html/MyPrice/json/category.php" \
		&& answers "http://localhost:$PELLARIO_FIREBASE_PORT/"; then
		echo ready
		wait "$pid"
		exit $?
	fi
	sleep 0.2
done
echo "start.sh: the servers did not answer in time" >&2
exit 1
