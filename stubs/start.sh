#!/bin/bash
# Starts the program with the stand-ins of stubs/ in place of the devices:
# the simulated iNemo (stubs/inemo, native library built by Maven) and the
# GPS stand-in (stubs/gps) writing NMEA into a pseudo-terminal made by socat.
# Arguments are passed to the GPS stand-in: [LAT LON ALT_M SPEED_KMH COURSE_DEG]
set -e
cd "$(dirname "$0")/.."
if [ ! -f target/imu-gps-fusion.jar ] || [ ! -f target/native/libbrinoRo_SDK_Wrapper.so ]; then
    mvn -q -DskipTests package
fi

ports=/tmp/imu-gps-ports
rm -rf "$ports"
mkdir -p "$ports"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true; rm -rf "$ports"' EXIT

# GPS pair: the stand-in writes into gps-receiver, the program reads gps
socat pty,raw,echo=0,link="$ports/gps-receiver" pty,raw,echo=0,link="$ports/gps" & pids+=($!)
# iNemo pair: only its port name is used by the simulated iNemo
socat pty,raw,echo=0,link="$ports/inemo-device" pty,raw,echo=0,link="$ports/inemo" & pids+=($!)
for i in $(seq 50); do
    [ -e "$ports/gps" ] && [ -e "$ports/inemo" ] && [ -e "$ports/gps-receiver" ] && break
    sleep 0.1
done

java stubs/gps/GpsSimulator.java "$ports/gps-receiver" "$@" & pids+=($!)

java -Djava.library.path=target/native -Dgnu.io.rxtx.SerialPorts="$ports/gps:$ports/inemo" \
    -jar target/imu-gps-fusion.jar
