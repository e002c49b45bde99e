#!/usr/bin/env bash
# Starts the server replacement (stubs/server/) in the background on 127.0.0.1:443, unless
# something already listens there. Needs the classes that `mvn compile` writes to target/classes.
cd "$(dirname "$0")/.." || exit 1
if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
mkdir -p target/portal
nohup java -cp target/classes server.PortalServer stubs > target/portal/server.log 2>&1 &
for _ in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
  sleep 0.2
done
echo "server replacement did not start; see target/portal/server.log" >&2
exit 1
