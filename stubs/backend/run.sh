#!/bin/bash
# Compiles and starts the backend replacement (stubs/backend) on 127.0.0.1.
# Usage: stubs/backend/run.sh [port]        (default 8080; Ctrl-C stops it)
# Needs a JDK 17 and the Gson jar, which the Maven build puts in ~/.m2 (or set GSON_JAR).
set -e
here=$(cd "$(dirname "$0")" && pwd)
port=${1:-8080}
gson=${GSON_JAR:-$(ls ~/.m2/repository/com/google/code/gson/gson/*/gson-*.jar 2>/dev/null | grep -v sources | sort -V | tail -1)}
[ -f "$gson" ] || { echo "Gson jar not found: run the Maven build once or set GSON_JAR" >&2; exit 1; }
out=${BACKEND_OUT:-/tmp/blend-backend-classes}
rm -rf "$out"; mkdir -p "$out"
javac -nowarn -d "$out" -cp "$gson" $(find "$here" -name '*.java')
exec java -cp "$out:$gson" backend.BackendServer "$port"
