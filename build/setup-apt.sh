#!/bin/sh
# one-time machine setup (Debian bookworm, any arch): aapt v1 + API-29 framework-res + unzip,
# and the mosquitto MQTT broker for ConnectionUtils' test
set -e
apt-get update
DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip mosquitto
